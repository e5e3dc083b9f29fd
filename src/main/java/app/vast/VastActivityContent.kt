/*
 * Shows a VAST video inside a fullscreen renderer activity and ends that activity when the ad is
 * done. At construction it starts a coroutine that watches the controller's ad events: a
 * completion event marks the ad completed and calls callback with null, and a finished event runs
 * finish. start moves the controller's view into the activity layout, passes the close-button
 * delay to callback, then enables clicks once the click delay has passed. pause and attach stop
 * and resume playback and set the visible flag, which isReady returns and the click delay waits
 * on.
 */
package app.vast

import android.widget.RelativeLayout
import app.fullscreen2.FullscreenAd
import app.fullscreen2.ResultSender
import app.fullscreen2.conditionalDelay
import app.fullscreen2.removeFromParent
import app.navidad.holder.ReporterHolder
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import vast.VastController
import video.QuartileEvent
import kotlin.time.Duration

internal class VastActivityContent(
    private val controller: VastController?,
    private val resultReceiver: ResultSender,
    private val activity: FullscreenRendererActivity,
    private val settings: RendererSettings?,
    private val callback: (Duration?) -> Unit
) : FullscreenAd {

    /**
     * True only when settings exist and mark the ad as rewarded; isVisible returns this value.
     */
    private val skippable = settings != null && settings.isRewarded
    private var visible = true
    private var completed = false

    /**
     * The watcher starts at construction, before start runs, and is cancelled only at the end of
     * finish; if controller is null nothing is collected.
     */
    private val job: Job = ReporterHolder.reporter.scope.launch {
        controller?.adEventProcessor?.collectLatest {
            when (it) {
                QuartileEvent.VIDEO_COMPLETED -> {
                    completed = true
                    callback(null)
                }
                QuartileEvent.VIDEO_FINISHED -> {
                    finish()
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    override fun getState(): Int = R.layout.navidad_view_layout

    override fun canFinish(): Boolean = completed

    /**
     * A back press counts as completion and reports a skip, but the activity closes at once only
     * when controller is null or its state has no pausedByUser value.
     */
    override fun onBackPressed() {
        completed = true
        callback(null)
        controller?.onVideoEvent(QuartileEvent.VIDEO_SKIPPED)
        if (controller?.state?.pausedByUser == null) {
            finish()
        }
    }

    override fun isVisible(): Boolean = skippable

    override fun isReady(): Boolean = visible

    override fun pause() {
        controller?.rendererView?.pause()
        visible = false
    }

    override fun attach(activity: FullscreenRendererActivity) {
        controller?.rendererView?.resume()
        visible = true
    }

    override fun finish() {
        // Code 5 goes out only when there is no controller or the ad was not skipped; code 6 is
        // sent on every finish.
        if (controller == null || !controller.skipped) {
            resultReceiver.send(5, null)
        }
        controller?.onVideoEvent(QuartileEvent.VIDEO_CLOSED)
        resultReceiver.send(6, null)
        controller?.rendererView?.cleanup()
        activity.finish()
        job.cancel()
    }

    override fun start() {
        val activity = activity
        controller?.closeButton = activity.findViewById(R.id.navidad_close_button)
        val view = controller?.run {
            val view = rendererView
            view.play()
            view.removeFromParent()
            return@run view
        }
        view.removeFromParent()
        activity.findViewById<RelativeLayout>(R.id.view_layout)?.let {
            it.addView(view, 0)
            // callback runs only when the layout holds the view_layout container, so a missing
            // container leaves the close-button delay unreported.
            callback(settings?.showCloseButtonAfter)
        }

        val scope = ReporterHolder.reporter.scope
        scope.launch {
            // With no enableClickAfter setting the coroutine returns here and clicks are never
            // enabled by this path.
            conditionalDelay(
                ::isReady,
                settings?.enableClickAfter ?: return@launch
            )

            controller?.rendererView?.clickEnabled = true
        }
    }
}
