/*
 * Forwards each QuartileEvent unchanged to the wrapped VideoEventAdapter.
 */
package ads.video2

import vast.VideoEventAdapter
import video.QuartileEvent

class VideoEventHolder(val videoEventDispatcher: VideoEventAdapter) {
    fun onEvent(event: QuartileEvent) = videoEventDispatcher(event)
}
