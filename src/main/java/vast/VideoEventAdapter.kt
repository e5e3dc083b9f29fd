/*
 * Lets a VastController act as a plain callback for player events.
 */
package vast

import video.QuartileEvent

class VideoEventAdapter(private val r: VastController) : Function1<QuartileEvent, Unit> {

    override fun invoke(event: QuartileEvent) {
        r.onVideoEvent(event)
    }

}
