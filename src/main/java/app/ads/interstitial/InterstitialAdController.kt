/*
 * Runs an interstitial through state held statically on RtbBidHandler. The first loadAd on a
 * controller creates a handler instance, registers a Session2 that points back to this controller
 * as adListener, and reports Waiting; later calls report Initialized. startLoad stores the
 * listener, creates the reporter if needed and starts a fetch on the network executor, unless a
 * video is ready or a recent load is still running. bindActivity shows the ready video and reports
 * success or failure to whichever controller is registered as adListener.
 */
package app.ads.interstitial

import adapters.external.ContinuationStatusCallback
import adapters.external.PrivacyConfigCallback
import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity as p_2
import app.ads.LegislationData
import app.ads.api.ActivityBanner
import app.ads.api.AdLoadState
import app.ads.api.BannerListener
import app.compat.CoroutineExecutors
import app.model3.CodeText
import ads.interstitial.InterstitialFetchTask
import com.ixtenix.engine.EngineBinding
import news.NewsPlugin
import news.OnTouchBlocker
import rtb.adapter.RtbBidHandler

/**
 * Ad controller for the interstitial unit that is backed by [RtbBidHandler].
 */
internal class InterstitialAdController(
    private val host: p_2,
    private val engine: EngineBinding
) : ActivityBanner {
    /**
     * Set by the first loadAd so that later calls skip handler setup.
     */
    private var shown = false
    /**
     * Set by startLoad; outcomes reach it through the Session2 held in RtbBidHandler.adListener.
     */
    var callback: BannerListener? = null

    /**
     * Lets the static adListener slot reach a controller's callback and engine.
     */
    class Session2(val controller: InterstitialAdController)

    /**
     * Refreshes the callback and tells the engine the show started before anything is attempted;
     * if loadAd never ran there is no instance, and nothing further is reported.
     */
    override fun bindActivity(activity: Activity) {
        callback?.refresh()
        engine.onAdShowStarted()
        RtbBidHandler.instance?.let {
            // Relies on startLoad having created the reporter; the !! throws if it has not.
            val reporter = RtbBidHandler.reporter!!
            val videoManager = reporter.videoManager
            // Three outcomes: no ready video means failure, a soft dialog that fails falls back to
            // news and then failure, and otherwise the overlay scene path runs.
            if (videoManager != null && videoManager.ready) {
                val dialogFailed = !reporter.showSoftDialog()
                if (dialogFailed) {
                    // Before the failure is reported, any news callback receives the manager and
                    // is dismissed.
                    val newsCallback = reporter.callback
                    if (newsCallback != null) {
                        val currentManager = reporter.videoManager
                        newsCallback.showNews(currentManager)
                        newsCallback.dismiss()
                    }
                    RtbBidHandler.adListener?.let { session ->
                        val controller = session.controller
                        controller.callback?.setSizeListener(CodeText(4, "Ad failed to show"))
                        controller.engine.onAdShowFailed()
                    }
                }  else {
                    // The scene is set up only once, and done is set whatever showViewPager
                    // returned, so a later bindActivity goes straight to show().
                    val scene = reporter.overlayScene
                    if (!scene.done) {
                        val view = scene.activity.findViewById<ViewGroup>(scene.containerId)
                        if (view != null) {
                            // The container found by id blocks touches before the pager is shown.
                            view.setOnTouchListener(OnTouchBlocker())
                            view.setVisibility(0)
                        }
                        val owner = scene.owner
                        val ownerManager = owner.videoManager
                        val interaction = owner.videoInteraction
                        val ownerShown = owner.showViewPager(ownerManager, interaction)
                        // If the pager is not shown, the same news fallback and failure report run
                        // as on the dialog path.
                        if (!ownerShown) {
                            val ownerCallback = owner.callback
                            if (ownerCallback != null) {
                                val currentManager = owner.videoManager
                                ownerCallback.showNews(currentManager)
                                ownerCallback.dismiss()
                            }
                            RtbBidHandler.adListener?.let { session ->
                                val controller = session.controller
                                controller.callback?.setSizeListener(CodeText(4, "Ad failed to show"))
                                controller.engine.onAdShowFailed()
                            }
                        }
                        scene.done = true
                    }
                    // Runs after the scene block whatever its outcome, so when the pager failed
                    // the session receives both the failure report and show().
                    RtbBidHandler.adListener?.let { session ->
                        val controller = session.controller
                        controller.callback?.show()
                    }
                }
            } else {
                // No video manager, or one that is not ready.
                RtbBidHandler.adListener?.let { session ->
                    val controller = session.controller
                    controller.callback?.setSizeListener(CodeText(4, "Ad failed to show"))
                    controller.engine.onAdShowFailed()
                }
            }
        }
    }

    /**
     * The listener is stored before any check, so bindActivity can report through it even if
     * nothing loads.
     */
    override fun startLoad(activity: Activity, listener: BannerListener) {
        callback = listener
        RtbBidHandler.instance?.let {
            // The reporter is created once, bound to the handler's activity host, with its
            // callback cleared.
            if (RtbBidHandler.reporter == null) {
                RtbBidHandler.reporter = NewsPlugin(RtbBidHandler.instance!!.activityHost as p_2)
                RtbBidHandler.reporter!!.setCallback(null)
            }
            val videoManager = RtbBidHandler.reporter!!.videoManager
            // A video is already ready, so the registered session's callback gets pause() and no
            // fetch starts.
            if (videoManager.ready) {
                RtbBidHandler.instance?.let {
                    RtbBidHandler.adListener?.let { session ->
                        session.controller.callback?.pause()
                    }
                }
            } else {
                val loading = videoManager.loading
                val loadStartTime = videoManager.loadStartTime
                // A load that started more than an hour ago may be restarted
                val canLoad =
                    !loading || loadStartTime <= System.currentTimeMillis() - 3600000
                // Example: loading with a start 10 minutes ago gives false, while a start 2 hours
                // ago gives true and the load restarts.
                if (canLoad) {
                    // Marks the load and its start time before dispatching, so other startLoad
                    // calls within the hour skip it.
                    videoManager.loading = true
                    videoManager.loadStartTime = System.currentTimeMillis()
                    val placementId = videoManager.placementId
                    // With no placement id the handler reports failure at once instead of
                    // fetching.
                    if (placementId != null && placementId.isNotEmpty()) {
                        CoroutineExecutors.networkExecutor.execute(InterstitialFetchTask(videoManager))
                    } else {
                        RtbBidHandler.notifyAdFailed()
                    }
                }
            }
        }
    }

    override fun loadAd(
        activity: Activity,
        data: LegislationData,
        onLoadStateChange: ContinuationStatusCallback,
        privacyCheck: PrivacyConfigCallback
    ) {
        if (shown) {
            onLoadStateChange.invoke(AdLoadState.Initialized)
        } else {
            // These static slots are shared, so each controller's first loadAd replaces the
            // instance and adListener left by any earlier controller.
            val state = Session2(this)
            val session = RtbBidHandler()
            session.activityHost = host
            RtbBidHandler.adListener = state
            RtbBidHandler.instance = session
            shown = true
            onLoadStateChange.invoke(AdLoadState.Waiting())
        }
    }
}
