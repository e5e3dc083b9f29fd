package app.om

import com.iab.omid.library.app.adsession.media.MediaEvents as OmMediaEvents

/**
 * Denotes when the media has been completed
 */
internal fun OmMediaEvents.completeEventCoroutine() {
    // If the check or the send throws IllegalStateException, the event is dropped silently.
    try {
        complete()
    } catch (e: IllegalStateException) {
        // ignored
    }
}
