/*
 * Adapts VAST video playback to the InventoryRenderer interface and forwards its results to an
 * O7InventoryRendererListener. load must run first: it sets up the shared reporter, optionally
 * starts OM measurement, builds the controller and player view, and parses the content in the
 * background. createView then either opens a fullscreen activity for the controller or returns the
 * player view for inline use. resultHandler turns every result code from the controller, view or
 * activity into a listener call, and destroy releases the player view.
 */
package app.vast

import ads.video2.O7VideoPlayerView
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import app.fullscreen2.RendererEvents
import app.fullscreen2.ResultSender
import app.fullscreen2.conditionalDelay
import app.fullscreen2.removeFromParent
import app.navidad.holder.ReporterHolder
import app.navidad.holder.ReporterInstance
import app.om.OmController
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.RendererTarget
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import creative.VastCreativePicker
import inventory.InventoryRenderer
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import store.link.LinkOrientation
import vast.VastController
import vast.VideoEventAdapter
import vast2.VastParser
import vast2.parseDataAsync

class VastInventoryRenderer(
    private val scope: CoroutineScope,
    private val rendererSettings: RendererSettings,
    private val listener: O7InventoryRendererListener
) : InventoryRenderer {

    /**
     * Null whenever OM is disabled in settings, so the OM setup in load runs only when this
     * exists.
     */
    private val omController = if (rendererSettings.omSettings.enabled) OmController(rendererSettings.omSettings) else null

    /**
     * Assigned at the end of load; calling createView or destroy before load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: VastController

    private val resultHandler = ResultSender { resultCode, resultData ->
        val (errorCode, errorMsg) = resultData?.run {
            getString("ERROR_CODE") to getString("ERROR_MESSAGE")
        } ?: null to null
        val event = RendererEvents.fromCode(resultCode, errorCode, errorMsg)
        when (event) {
            RendererEvents.LOADED -> listener.onLoaded()
            RendererEvents.CLICKED -> listener.onClicked()
            RendererEvents.LOAD_FAILED -> listener.onFailed("Error code: ${event.errorCode}, message: ${event.errorMessage}")
            RendererEvents.SHOWN -> listener.onShown()
            RendererEvents.SHOW_FAILED -> listener.onFailed("Error code: ${event.errorCode}, message: ${event.errorMessage}")
            RendererEvents.COMPLETED -> listener.onCompleted()
            // A close that carries an error code passes it on.
            RendererEvents.CLOSED -> listener.onClosed(event.errorCode, event.errorMessage)
            else -> {}
        }
    }

    override fun createView(activity: Activity): View? {
        // Runs in both fullscreen and inline modes; a missing enableClickAfter counts as zero
        // here, so clicks are still enabled once conditionalDelay returns.
        scope.launch {
            conditionalDelay(
                { controller.rendererView.isShown },
                rendererSettings.enableClickAfter ?: Duration.ZERO
            )
            controller.rendererView.clickEnabled = true
        }
        // Only an explicit true opens the activity; null or false falls through to the inline
        // view.
        if (rendererSettings.isFullscreen == true) {
            FullscreenRendererActivity.newInstance(
                activity,
                RendererTarget.ModelTarget(controller, rendererSettings),
                resultHandler
            )
            return null
        }
        // Playback starts and the view is detached from any earlier parent so the caller can add
        // it.
        return controller.rendererView.apply {
            play()
            removeFromParent()
        }
    }

    override fun load(activity: Activity, htmlContent: String) {
        val context: Context = activity.applicationContext
        ReporterHolder.run {
            // The reporter is built once and held in a shared holder, so later loads reuse the
            // first instance and the scope it was given.
            if (!initialized) {
                reporter = ReporterInstance(context, scope)
            }
        }

        // Every orientation other than portrait, including undefined, maps to landscape.
        val orientation = when (activity.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> LinkOrientation.PORTRAIT
            else -> LinkOrientation.LANDSCAPE
        }
        ReporterHolder.reporter.run {

            val parserScope = parserScopeLazy.get()
            val parser = VastParser(parserScope)
            val params = VastCreativePicker(orientation, activity.resources.displayMetrics.widthPixels, activity.resources.displayMetrics.heightPixels)
            if (omController?.settings?.enabled == true) {
                // Initialization runs on IO and activation on Main as two separate launches, so
                // their order is not fixed.
                omController.scope.launch(Dispatchers.IO) {
                    omController.initialize()
                }
                omController.scope.launch(Dispatchers.Main) {
                    omController.activate(activity)
                }
            }

            val controller = VastController(activity, parser, params, omController, rendererSettings, resultHandler)
            val listener = VideoEventAdapter(controller)
            val rendererView = O7VideoPlayerView(activity, listener, rendererSettings, videoCacheLazy.get(), resultHandler)
            // The view is linked before parsing starts, so the controller's load and error
            // callbacks already have a view to drive.
            controller.rendererView = rendererView

            //parse html-string XML
            parserScope.launch(Dispatchers.Default) {
                parser.parseDataAsync(
                    htmlContent,
                    { controller.onVastLoaded(it) },
                    { controller.onVastError(it) }
                )
            }
            this@VastInventoryRenderer.controller = controller
        }
    }

    override fun destroy() {
        // Only the player view is cleaned up; the scopes and the shared reporter stay alive.
        controller.rendererView.cleanup()
    }
}
