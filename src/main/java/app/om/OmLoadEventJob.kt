/*
 * Sends the loaded event with standalone, autoplay VAST properties and ignores an
 * IllegalStateException when the session state rejects it.
 */
package app.om

import com.iab.omid.library.app.adsession.media.Position
import com.iab.omid.library.app.adsession.media.VastProperties

class OmLoadEventJob(
    private val volume: Float?,
    private val adSession: com.iab.omid.library.app.adsession.AdEvents
) {
    fun execute() {
        try {
            // A non-null volume selects skippable properties and is passed as their first
            // argument, while null selects non-skippable ones.
            if (volume != null) {
                adSession.loaded(VastProperties.createVastPropertiesForSkippableMedia(volume, true, Position.STANDALONE))
            } else {
                adSession.loaded(VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE))
            }
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }
}
