package state

import ads.video2.O7VideoPlayerView
import android.app.Activity

/**
 * What a VAST ad shows besides its video: the end card's HTML and the player that shows it, and
 * whether the user paused the video. Bound to the activity the ad was loaded in.
 */
class VastState(val activity: Activity) {
    var endCard: String? = null
    var videoPlayer: O7VideoPlayerView? = null
    var pausedByUser: Boolean? = null
}
