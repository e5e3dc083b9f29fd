/*
 * Drives a VAST video ad from load to close. onVastLoaded takes a parsed document, picks a
 * creative, builds a LogReporter for its tracking URLs, fills the shared VastState with the end
 * card HTML and the player, and starts precaching the media file. The player's later events come
 * through onVideoEvent. It fires the matching tracking URLs, forwards media events to the optional
 * OmController session on that session's own scope, and reports outcomes to the host as numeric
 * codes on rendererResultReceiver. rendererView must be assigned before onVastLoaded or any event
 * handler reads it.
 */
package vast

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.ixtenix.inventory.renderer.common.RendererSettings
import creative.VastCreative
import creative.VastCreativePicker
import com.iab.omid.library.app.adsession.FriendlyObstructionPurpose
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.om.OmController
import vast2.VastParser
import ads.video2.O7VideoPlayerView
import app.fullscreen2.IntentLauncher
import app.fullscreen2.ResultSender
import state.VastState
import util.putError
import model.VastDocument
import video.QuartileEvent

class VastController(
    val activity: Activity,
    vastXmlContentParser: VastParser,
    val vastCreativePicker: VastCreativePicker,
    val session: OmController? = null,
    val rendererSettings: RendererSettings,
    val rendererResultReceiver: ResultSender,
) {

    /**
     * lateinit, so it must be assigned before onVastLoaded runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rendererView: O7VideoPlayerView
    var vastCreative: VastCreative? = null
    /**
     * Stays null until onVastLoaded picks a creative, and onVideoEvent handles no event while it
     * is null.
     */
    var tracker: LogReporter? = null
    /**
     * When set, it joins the friendly obstructions with the CLOSE_AD purpose once the video
     * preloads.
     */
    var closeButton: View? = null
    /**
     * playing starts true and is written only by the pause and resume events; skipped is set by a
     * skip and never cleared in this class.
     */
    var playing = true
    var skipped = false

    /**
     * Built on first access, which binds it to the Activity given to the constructor.
     */
    val state by lazy { VastState(activity) }

    /**
     * Used only to emit into adEventProcessor, on the main dispatcher.
     */
    private val scope by lazy { MainScope() }

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector takes
     * the event, and an event emitted while nobody collects is lost.
     */
    val adEventProcessor by lazy { MutableSharedFlow<QuartileEvent>() }

    /**
     * The parsed document: the creative that fits the screen is picked, its tracker set and its
     * video cached; the player reports the load. A document without a playable creative fails the load.
     */
    fun onVastLoaded(document: VastDocument) {
        // A null pick ends the load through onVastError, so none of the state below is set and
        // tracker stays null.
        val creative = vastCreativePicker.pick(document) ?: return onVastError("No suitable media file")
        vastCreative = creative
        tracker = LogReporter(creative)
        // A null end card here makes COMPLETE and SKIP leave out the end card step.
        state.endCard = creative.companion?.html
        state.videoPlayer = rendererView
        // The preload outcome comes back later as a player event handled in onVideoEvent.
        rendererView.preCache(Uri.parse(creative.mediaFileUrl))
    }

    /**
     * Sends code 1 with an error bundle, the same code the preload failure branch in onVideoEvent
     * sends.
     */
    fun onVastError(message: String?) {
        val bundle = Bundle()
        putError(null, bundle, message)
        rendererResultReceiver.send(1, bundle)
    }

    /**
     * The player reports its own events (VIDEO_*); each is handled as the VAST event it stands for.
     * Every event is emitted to collectors of adEventProcessor, even when tracker is null and
     * nothing else below runs.
     */
    fun onVideoEvent(event: QuartileEvent) {
        // Every event is forwarded to collectors before it is handled here
        scope.launch {
            adEventProcessor.emit(event)
        }

        // Until a creative is picked, nothing is tracked or reported, including load errors.
        if (tracker == null) return
        // Each session step below is left out when no OmController was passed in.
        val s = session

        when (event) {
            QuartileEvent.LOAD_ERROR, QuartileEvent.VIDEO_PRELOAD_FAILED -> {
                val bundle = Bundle()
                putError(null, bundle, "Video preload failed")
                rendererResultReceiver.send(1, bundle)
            }

            QuartileEvent.LOADED_DATA, QuartileEvent.VIDEO_PRELOADED -> {
                val creative = vastCreative ?: return
                // Session configuration needs both a creative and a session; if either is missing,
                // handling of this event ends.
                s ?: return
                val adView = rendererView.adView
                // Adding maps lets the right side win, so a close button already in the player's
                // map gets the CLOSE_AD purpose.
                val friendlyObstructions = rendererView.friendlyObstructions +
                    (closeButton?.run { mapOf(this to FriendlyObstructionPurpose.CLOSE_AD) } ?: emptyMap())
                s.scope.launch {
                    s.configureSession(emptyList(), adView, friendlyObstructions, null)
                }
            }

            QuartileEvent.START -> {
                tracker?.let {
                    // CREATIVE_VIEW is reported before START for the same player event.
                    LogReporter.report(it.trackingUrls(VastEvent.CREATIVE_VIEW))
                    LogReporter.report(it.trackingUrls(VastEvent.START))
                }
            }

            QuartileEvent.FIRST_QUARTILE -> {
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.FIRST_QUARTILE)) }
                // While the session has no mediaEvents, the quartile is still tracked but not sent
                // to the session.
                s?.mediaEvents?.also {
                    s.scope.launch {
                        s.firstMediaAdEvent(it)
                    }
                }
            }

            QuartileEvent.MID -> {
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.MIDPOINT)) }
                s?.mediaEvents?.also {
                    s.scope.launch {
                        s.midMediaAdEvent(it)
                    }
                }
            }

            QuartileEvent.THIRD_QUARTILE -> {
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.THIRD_QUARTILE)) }
                s?.mediaEvents?.also {
                    s.scope.launch {
                        s.thirdMediaAdEvent(it)
                    }
                }
            }

            QuartileEvent.COMPLETE, QuartileEvent.VIDEO_COMPLETED -> {
                // Code 5 goes out before the tracking URLs and before any end card is shown.
                rendererResultReceiver.send(5, null)
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.COMPLETE)) }
                s?.mediaEvents?.also {
                    s.scope.launch {
                        s.completeMediaAdEvent(it)
                    }
                }

                // Same steps as in SKIP: show the HTML in the player, then set the session's main
                // ad view to the end card view, which may be null.
                if (state.endCard != null) {
                    state.endCard?.also {
                        state.videoPlayer?.showEndCard(it)
                    }
                    if (s != null) {
                        val view = state.videoPlayer?.endCardView
                        s.adSession?.also { adSession ->
                            s.scope.launch {
                                s.updateMainAdView(adSession, view)
                            }
                        }
                    }
                }

            }

            QuartileEvent.SKIP, QuartileEvent.VIDEO_SKIPPED -> {
                skipped = true
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.SKIP)) }
                // Both skip controls are hidden once the skip happens.
                rendererView.videoNavigation.also {
                    it.skipButton.visibility = View.GONE
                    it.countdownView.visibility = View.GONE
                }
                s?.mediaEvents?.also {
                    s.scope.launch {
                        s.skippedMediaAdEvent(it)
                    }
                }

                if (state.endCard != null) {
                    state.endCard?.also {
                        state.videoPlayer?.showEndCard(it)
                    }
                    if (s != null) {
                        val view = state.videoPlayer?.endCardView
                        s.adSession?.also { adSession ->
                            s.scope.launch {
                                s.updateMainAdView(adSession, view)
                            }
                        }
                    }
                }

            }

            QuartileEvent.PAUSE, QuartileEvent.VIDEO_PAUSED -> {
                // Written only here and in the resume branch.
                playing = false
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.PAUSE)) }
                s?.mediaEvents?.also {
                    s.scope.launch {
                        s.pauseMediaAdEvent(it)
                    }
                }
            }

            QuartileEvent.RESUME, QuartileEvent.VIDEO_RESUMED -> {
                playing = true
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.RESUME)) }
                s?.mediaEvents?.also {
                    s.scope.launch {
                        s.resumeMediaAdEvent(it)
                    }
                }
            }

            QuartileEvent.CLICK, QuartileEvent.VIDEO_CLICKED -> {
                val url = vastCreative?.callToActionURL
                // A null or empty URL does nothing; a URI that fails to parse ends the handler
                // before anything is opened, tracked or sent.
                if (!url.isNullOrEmpty()) {
                    val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return
                    IntentLauncher.openUri(activity, uri, rendererSettings)
                    tracker?.let {
                        // Click tracking fires only after IntentLauncher has been given the URI.
                        LogReporter.report((it.vastCreative as VastCreative).clickTrackingURLs)
                    }
                    rendererResultReceiver.send(4, null)
                    s?.mediaEvents?.also {
                        s.scope.launch {
                            s.clickMediaAdEvent(it)
                        }
                    }
                }
            }

            QuartileEvent.FULLSCREEN, QuartileEvent.VIDEO_PLAY -> {
                // Code 2 is sent here, and impressions are reported together with the FULLSCREEN
                // tracking URLs.
                rendererResultReceiver.send(2, null)
                tracker?.let {
                    LogReporter.report((it.vastCreative as VastCreative).impressionURLs)
                    LogReporter.report(it.trackingUrls(VastEvent.FULLSCREEN))
                }

                // creativeMetadataContext is a pair: first is passed as the duration and second as
                // the volume.
                val duration = rendererView.creativeMetadataContext.first
                if (s != null) {
                    val volume = rendererView.creativeMetadataContext.second
                    s.mediaEvents?.also {
                        s.scope.launch {
                            s.fullscreenMediaAdEvent(it, duration, volume)
                        }
                    }
                }

            }

            QuartileEvent.CLOSE, QuartileEvent.VIDEO_CLOSED -> {
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.CLOSE)) }
                // finish runs on the session's scope; without a session, only the tracking URLs
                // fire.
                s?.scope?.launch {
                    s.finish()
                }
            }

            QuartileEvent.MUTE, QuartileEvent.VIDEO_MUTED -> {
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.MUTE)) }
                if (s != null) {
                    // MUTE and UNMUTE send the same volume event, carrying the player's current
                    // volume.
                    val volume = rendererView.creativeMetadataContext.second
                    s.mediaEvents?.also {
                        s.scope.launch {
                            s.volumeMediaAdEvent(it, volume)
                        }
                    }
                }
            }

            QuartileEvent.UNMUTE, QuartileEvent.VIDEO_UNMUTED -> {
                tracker?.let { LogReporter.report(it.trackingUrls(VastEvent.UNMUTE)) }
                if (s != null) {
                    val volume = rendererView.creativeMetadataContext.second
                    s.mediaEvents?.also {
                        s.scope.launch {
                            s.volumeMediaAdEvent(it, volume)
                        }
                    }
                }
            }

            QuartileEvent.ERROR, QuartileEvent.VIDEO_ERROR -> {
                tracker?.let {
                    LogReporter.report((it.vastCreative as VastCreative).vastErrorURLs)
                }
                val bundle = Bundle()
                putError(null, bundle, "VideoPlayer error")
                // Player errors use code 3, while load failures use code 1.
                rendererResultReceiver.send(3, bundle)
            }

            QuartileEvent.CUSTOM_CLICK, QuartileEvent.VIDEO_END_CARD_CLICK -> {
                // End card clicks send code 4 like video clicks, but no URL is opened here.
                rendererResultReceiver.send(4, null)
                tracker?.let {
                    (it.vastCreative as VastCreative).companion?.also { companion ->
                        LogReporter.report(companion.clickTrackingURLs)
                    }
                }
            }

            QuartileEvent.LOADED_CREATIVE_DATA, QuartileEvent.VIDEO_END_CARD_SHOW -> {
                tracker?.let {
                    // Companion START is reported before companion CREATIVE_VIEW, the reverse of
                    // the order used on video START.
                    LogReporter.report(it.companionTrackingUrls(VastEvent.START))
                    LogReporter.report(it.companionTrackingUrls(VastEvent.CREATIVE_VIEW))
                }
            }

            QuartileEvent.CUSTOM_CLOSE, QuartileEvent.VIDEO_END_CARD_CLOSE -> {
                tracker?.let {
                    LogReporter.report(it.companionTrackingUrls(VastEvent.CLOSE))
                }
            }

            else -> {
            }
        }
    }
}
