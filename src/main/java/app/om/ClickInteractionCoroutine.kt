package app.om

import com.iab.omid.library.app.adsession.media.InteractionType as OmInteractionType
import com.iab.omid.library.app.adsession.media.MediaEvents as OmMediaEvents

/**
 * Denotes times when the media was clicked
 */
internal fun OmMediaEvents.clickInteractionCoroutine() {
    // An IllegalStateException anywhere in this block is swallowed, so no click event is sent
    // then.
    try {
        adUserInteraction(OmInteractionType.CLICK)
    } catch (e: IllegalStateException) {
        // ignored
    }
}
