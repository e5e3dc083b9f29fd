/*
 * Overrides every callback of x_2.c_2, but only b and q do any work. b turns any player error into
 * a VIDEO_ERROR event and closes the player view. q handles integer states 3 and 4, and both use
 * the controller's shared pausedPosition: state 4 writes it, and state 3 tests it before starting
 * events and quartile tracking.
 */
package ads.video2

import android.view.View
import kotlinx.coroutines.launch
import video.events.QuartileEvent
import video.tracking.StartTrackingCoroutine
import z3.c0_2
import z3.d0_2
import z3.h0_2
import z3.p_2
import z3.r_2
import z3.s_2
import z3.v_2
import z3.w_2
import z3.x_2

/**
 * ExoPlayer event listener for VideoPlayerView.
 */
class VideoPlayerListener(
    val controller: VideoPlayerView,
    val player: androidx.media3.exoplayer.d_2,
) : x_2.c_2 {

    override fun D(value: Int, oldPosition: x_2.d_2, newPosition: x_2.d_2) { /* no-op */ }

    override fun F(value: Int) { /* no-op */ }

    override fun G(value: r_2) { /* no-op */ }

    override fun I(value: Int) { /* no-op */ }

    override fun L() { /* no-op */ }

    override fun M(flag: Boolean) { /* no-op */ }

    override fun P(value: Int, flag: Boolean) { /* no-op */ }

    override fun R(value: s_2) { /* no-op */ }

    override fun W(value: c0_2) { /* no-op */ }

    override fun Y(value: d0_2) { /* no-op */ }

    override fun Z(value: w_2) { /* no-op */ }

    override fun a(value: h0_2) { /* no-op */ }

    override fun a0(first: Int, second: Int) { /* no-op */ }

    /**
     * Every error reported here ends playback, with no retry: VIDEO_ERROR is dispatched, then the
     * view is closed.
     */
    override fun b(error: v_2) {
        error.localizedMessage
        controller.videoPlayer.videoEventDispatcher.invoke(QuartileEvent.VIDEO_ERROR)
        controller.closePlayerView()
    }

    override fun d(value: Int) { /* no-op */ }

    override fun e0(value: b4.c_2) { /* no-op */ }

    override fun f0(value: x_2.b_2) { /* no-op */ }

    override fun g0(flag: Boolean) { /* no-op */ }

    override fun i(flag: Boolean) { /* no-op */ }

    override fun k(value: x_2.a_2) { /* no-op */ }

    override fun l(value: Int, flag: Boolean) { /* no-op */ }

    override fun m(value: Float) { /* no-op */ }

    override fun p(value: Int) { /* no-op */ }

    /**
     * Values of state other than 3 and 4 match no branch and have no effect.
     */
    override fun q(state: Int) {
        when (state) {
            3 -> {
                // SHOWN, STARTED and tracking start only when kotlin.time.b_2.h(pausedPosition) is
                // true; otherwise state 3 only refreshes the countdown.
                if (kotlin.time.b_2.h(controller.pausedPosition)) {
                    val videoPlayer = controller.videoPlayer
                    player.duration
                    val dispatcher = videoPlayer.videoEventDispatcher
                    dispatcher.invoke(QuartileEvent.VIDEO_SHOWN)
                    dispatcher.invoke(QuartileEvent.VIDEO_STARTED)
                    val tracker = controller.quartileTracker
                    // The previous tracking job is cancelled first, so a tracker never keeps two
                    // start coroutines running.
                    tracker.job?.cancel()
                    tracker.job = tracker.scope.launch(block = StartTrackingCoroutine(tracker))
                }
                val remainingSeconds = controller.getVideoLeftSecs(player)
                // The countdown is left untouched while the skip dialog is shown.
                if (!controller.isSkipDialogShown) {
                    controller.videoNavigation.countdownText.apply {
                        visibility = View.VISIBLE
                        setText(remainingSeconds)
                    }
                }
            }
            4 -> {
                controller.videoPlayer.videoEventDispatcher.invoke(QuartileEvent.VIDEO_COMPLETED)
                val videoNavigation = controller.videoNavigation
                // Once the video completes, both the skip button and the countdown are hidden.
                videoNavigation.skipButton.visibility = View.GONE
                videoNavigation.countdownText.visibility = View.GONE
                // This stores durationMillis into the same pausedPosition field that state 3
                // passes to b_2.h.
                controller.pausedPosition = controller.durationMillis(player)
            }
        }
    }

    override fun r(value: ob.h0_2) { /* no-op */ }

    override fun w(flag: Boolean) { /* no-op */ }

    override fun x(item: p_2, value: Int) { /* no-op */ }

    override fun z(error: v_2?) { /* no-op */ }
}
