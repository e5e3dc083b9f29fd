package app.om

import com.iab.omid.library.app.adsession.media.MediaEvents as OmMediaEvents

/**
 * Sends the third quartile media event.
 */
internal fun OmMediaEvents.thirdQuartileEventCoroutine() {
    // If the check or the send throws IllegalStateException, the event is dropped silently.
    try {
        thirdQuartile()
    } catch (e: IllegalStateException) {
        // ignored
    }
}
