/*
 * Wraps an ExoPlayer in a full-size PlayerView that plays a pre-cached video ad and reports its
 * lifecycle as QuartileEvent values through VideoEventHolder. The expected order is preCache,
 * whose success callback stores the MediaSource and signals the result receiver, then play, which
 * attaches the navigation controls, prepares the source and fires VIDEO_PLAY. Once the player
 * first reaches STATE_READY, a QuartileTracker job runs in a lazily created coroutine scope, and
 * pause and resume cancel and relaunch that job around a saved position. showEndCard stops
 * playback and overlays an MRAID renderer view, after which resume does nothing; cleanup releases
 * the player and removes its view.
 */
package ads.video2

import ad.mraid.MraidInventoryRenderer
import ad.mraid.Placement
import ads.video.FloatPair
import ads.video.VideoAdLayout
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import app.fullscreen2.ResultSender
import app.fullscreen2.removeFromParent
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vast.VideoEventAdapter
import com.iab.omid.library.app.adsession.FriendlyObstructionPurpose
import video.QuartileEvent
import video.tracking.QuartileTracker
import video.ui.VideoNavigation
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

class O7VideoPlayerView(
    context: Activity,
    private val adContext: VideoEventAdapter,
    private val rendererSettings: RendererSettings,
    private val videoCacheHelper: VideoCacheHelper,
    private val resultReceiver: ResultSender
): VideoAdLayout(context) {
    private val exoPlayer: ExoPlayer
    private val playerView: PlayerView

    // Stays negative until the player has been paused at least once.
    private var pausedPosition = (-1).seconds
    override var endCardView: View? = null
    /**
     * Created on first use and shared by the tracker, the end-card renderer and the main-thread
     * work posted by cleanup and stopPlayer.
     */
    private val scopeLazy = lazy {
        CoroutineScope(CoroutineName("VideoPlayerViewScope"))
    }
    private val videoNavigationLazy = lazy {
        // Closing through the navigation reports VIDEO_CLOSED and then tears the player down via
        // closePlayerView.
        VideoNavigation(context, adContext) { closePlayerView() }
    }
    private val videoEventsLazy = lazy {
        VideoEventHolder(adContext)
    }
    private val quartileTrackerLazy = lazy {
        // The tracker reads the duration and the seconds left through these two function
        // references and passes each event it emits back into the same event holder.
        QuartileTracker(exoPlayer, scope, ::durationMillis, ::getVideoLeftSecs) { videoPlayer.onEvent(it) }
    }

    override val adView: View
    /**
     * Duration in milliseconds as a float, paired with the volume; for example, a 30-second ad at
     * full volume gives (30000.0, 1.0).
     */
    override val creativeMetadataContext: FloatPair
        get() = FloatPair(exoPlayer.duration.toFloat(), exoPlayer.volume)
    /**
     * Built anew on each read, so reading it creates the lazy navigation; the close button and the
     * controls are declared as friendly obstructions of the ad view.
     */
    override val friendlyObstructions: Map<View, FriendlyObstructionPurpose>
        get() = mapOf(
            videoNavigation.closeButton to FriendlyObstructionPurpose.OTHER,
            videoNavigation.controlsLayout to FriendlyObstructionPurpose.VIDEO_CONTROLS
        )
    override val videoNavigation: VideoNavigation by videoNavigationLazy
    private val scope get() = scopeLazy.value

    private val videoPlayer: VideoEventHolder by videoEventsLazy
    private val quartileTracker by quartileTrackerLazy
    private var mediaSource: MediaSource? = null
    private var endCardLoaded: Boolean = false
    private var endCardRenderer: MraidInventoryRenderer? = null
    /**
     * Set to true at the first STATE_READY, so onVideoClicked ignores taps that come before it.
     */
    var clickEnabled: Boolean = false
    private val isSkipDialogShown: Boolean = false

    init {
        exoPlayer = ExoPlayer.Builder(context)
            .build()
            .apply {
                // Playback starts as soon as play prepares a source, with no separate play call.
                playWhenReady = true
            }

        exoPlayer.addListener(
            object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // STATE_READY recurs after the seek in resume, but the null check means only
                    // the first ready state launches a job here; resume launches its own.
                    if (playbackState == Player.STATE_READY) {
                        clickEnabled = true
                        // Progress is tracked from the first time the video plays.
                        if (quartileTracker.job == null) {
                            quartileTracker.job = quartileTracker.scope.launch { quartileTracker.track() }
                        }
                    }
                    // Completion stops the tracker job and then reports VIDEO_COMPLETED.
                    if (playbackState == Player.STATE_ENDED) {
                        quartileTracker.job?.cancel()
                        videoPlayer.onEvent(QuartileEvent.VIDEO_COMPLETED)
                    }
                }
            }
        )

        playerView = PlayerView(context).apply {
            player = exoPlayer
            // The built-in controls are hidden; VideoNavigation supplies the ad's own controls in
            // play.
            useController = false
            // Consumes every touch and treats only finger-up as a click, so one tap yields at most
            // one VIDEO_CLICKED.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP && !isSkipDialogShown) {
                    onVideoClicked()
                }
                true
            }
        }
        val layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
            )
        this.layoutParams = layoutParams
        this.addView(playerView)
        setBackgroundColor(Color.BLACK)

        // Exposes the PlayerView itself, not this wrapper layout, as the ad view.
        adView = playerView
    }

    private fun closePlayerView() {
        videoPlayer.onEvent(QuartileEvent.VIDEO_CLOSED)
        cleanup()
    }

    private fun durationMillis(player: ExoPlayer): Duration {
        return player.duration.milliseconds
    }

    /**
     * Before any pause, the whole duration counts as left; after one, it is the duration minus the
     * paused position, truncated to whole seconds. For example, 30000 ms paused at 12400 ms leaves
     * 17600 ms, which is reported as 17.
     */
    private fun getVideoLeftSecs(player: ExoPlayer): Int {
        val left = if (pausedPosition.isNegative()) {
            durationMillis(player)
        } else {
            durationMillis(player) - pausedPosition
        }
        return left.toLong(DurationUnit.SECONDS).toInt()
    }

    private fun onVideoClicked() {
        if (clickEnabled) {
            videoPlayer.onEvent(QuartileEvent.VIDEO_CLICKED)
        }
    }

    /**
     * The event is sent before the volume changes, and unmuting always sets full volume 1f rather
     * than restoring an earlier level.
     */
    fun setMuted(mute: Boolean) {
        val volume: Float
        if (mute) {
            videoPlayer.onEvent(QuartileEvent.VIDEO_MUTED)
            volume = 0f
        } else {
            videoPlayer.onEvent(QuartileEvent.VIDEO_UNMUTED)
            volume = 1f
        }
        exoPlayer.volume = volume
    }

    /**
     * Release and view removal are posted to the main dispatcher, so they may run after this call
     * returns.
     */
    fun cleanup() {
        stopPlayer()

        quartileTracker.job?.cancel()

        endCardRenderer?.destroy()

        scope.launch(Dispatchers.Main) {
            removeView(playerView)
        }
    }

    private fun stopPlayer() {
        // Stops and releases on the main thread; once released, this ExoPlayer cannot be prepared
        // again, so neither play nor resume can restart it.
        scope.launch(Dispatchers.Main) {
            exoPlayer.stop()
            exoPlayer.release()
        }
    }

    fun showEndCard(creativeName: String) {
        // This guard makes the end card one-shot: a second call returns before any renderer is
        // built.
        if (endCardLoaded) {
            return
        }

        val renderer = MraidInventoryRenderer(
            this.scope,
            Placement.INLINE,
            rendererSettings,
            object : O7InventoryRendererListener {
                override fun onShown() {
                    videoPlayer.onEvent(QuartileEvent.VIDEO_END_CARD_SHOW)
                }

                override fun onFailed(errorMessage: String?) {
                }

                override fun onClosed(errorCode: String?, errorMessage: String?) {
                    videoPlayer.onEvent(QuartileEvent.VIDEO_END_CARD_CLOSE)
                }

                override fun onLoaded() {
                }

                override fun onCustomAction(payload: String?) {
                }

                override fun onClicked() {
                    videoPlayer.onEvent(QuartileEvent.VIDEO_END_CARD_CLICK)
                }

                override fun onCompleted() {
                }
            }
        )

        // The renderer is loaded before its view is created below; the casts hold because the
        // constructor takes an Activity.
        renderer.load(context as Activity, creativeName)

        endCardRenderer = renderer

        // From here on this flag also makes resume return at once.
        endCardLoaded = true

        // Playback and tracking end before the end-card view is attached.
        playerView.videoSurfaceView?.setBackgroundColor(Color.BLACK)
        stopPlayer()

        quartileTracker.job?.cancel()

        endCardView =
            renderer.createView(context as Activity)
                ?.apply {
                    layoutParams =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                        )
                }

        // Added last, so it sits above the player and the navigation views; if the renderer
        // returns no view, nothing is added.
        endCardView?.let(::addView)
    }

    fun pause() {
        // Acts only while playing; the second check compares the previously stored position with
        // the duration. A pause at 12.4 s of a 30 s video stores 12400 ms, which resume later
        // seeks back to.
        if (exoPlayer.isPlaying &&
            pausedPosition < exoPlayer.duration.milliseconds) {
            (playerView.videoSurfaceView as? GLSurfaceView)?.onPause()
            pausedPosition = exoPlayer.currentPosition.milliseconds
            exoPlayer.playWhenReady = false
            videoPlayer.onEvent(QuartileEvent.VIDEO_PAUSED)
            quartileTracker.job?.cancel()
        }
    }

    fun resume() {
        if (endCardLoaded) return

        // Requires a stored position strictly after zero, so if there was no pause, or the pause
        // came at exactly 0 ms, resume does nothing.
        if (pausedPosition > Duration.ZERO &&
            pausedPosition < exoPlayer.duration.milliseconds) {
            (playerView.videoSurfaceView as? GLSurfaceView)?.onResume()
            exoPlayer.seekTo(pausedPosition.inWholeMilliseconds)
            exoPlayer.playWhenReady = true
            videoPlayer.onEvent(QuartileEvent.VIDEO_RESUMED)
            val quartileTracker = quartileTracker
            // Any old job is cancelled before the relaunch, so this path leaves a single tracker
            // job referenced.
            quartileTracker.job?.cancel()
            quartileTracker.job = quartileTracker.scope.launch {
                quartileTracker.track()
            }
        }
    }

    fun play() {
        val videoNavigation = videoNavigation
        // The views are detached first so that addView below can attach them again if play runs
        // more than once.
        videoNavigation.controlsLayout.removeFromParent()
        videoNavigation.closeButton.removeFromParent()
        addView(videoNavigation.controlsLayout)
        // The close button starts hidden and is added after the controls, so it draws above them.
        videoNavigation.closeButton.visibility = View.GONE
        addView(videoNavigation.closeButton)

        val safeArea = rendererSettings.insets

        // Insets are added to each view's existing margins; for example, a 10 px top margin with a
        // 24 px top inset becomes 34.
        if (safeArea != null) {

            listOf(videoNavigation.closeButton,
                videoNavigation.controlsLayout,
                videoNavigation.countdownView)
                .forEach {
                    val params = it.layoutParams
                    val margins = params as ViewGroup.MarginLayoutParams
                    margins.setMargins(
                        margins.leftMargin + safeArea.left,
                        margins.topMargin + safeArea.top,
                        margins.rightMargin + safeArea.right,
                        margins.bottomMargin + safeArea.bottom
                    )
                    // Reassigning layoutParams makes the view pick up the changed margins.
                    it.layoutParams = margins
                }
        }

        val mediaSource = mediaSource
        // Without a preloaded source nothing is prepared, yet VIDEO_PLAY is still reported below.
        if (mediaSource != null) {
            exoPlayer.setMediaSource(mediaSource)
            exoPlayer.prepare()
        }

        videoPlayer.onEvent(QuartileEvent.VIDEO_PLAY)
    }

    fun preCache(uri: Uri) {
        // Both callbacks are invoked from the cache helper's IO coroutine, not on the main thread.
        videoCacheHelper.preCacheMediaSource(uri, ::onPreloaded, ::onPreloadFailed)
    }

    private fun onPreloadFailed(it: Throwable) {
        videoPlayer.onEvent(QuartileEvent.VIDEO_PRELOAD_FAILED)
        it.message
    }

    /**
     * Stores the source for play, reports caching-ended and preloaded in that order, then signals
     * readiness to the receiver with code 0.
     */
    private fun onPreloaded(it: MediaSource) {
        this.mediaSource = it
        videoPlayer.onEvent(QuartileEvent.VIDEO_CACHING_ENDED)
        videoPlayer.onEvent(QuartileEvent.VIDEO_PRELOADED)
        resultReceiver.send(0, null)
    }
}
