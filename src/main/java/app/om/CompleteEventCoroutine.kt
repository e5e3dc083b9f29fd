package app.om

import omevents.OmMediaEvents
import app.util5.AppUtils

/**
 * Denotes when the media has been completed
 */
internal fun OmMediaEvents.completeEventCoroutine() {
    // If the check or the send throws IllegalStateException, the event is dropped silently.
    try {
        val adSession = adSession
        AppUtils.checkAdSessionStarted(adSession)
        adSession.adEvents.sendEvent("complete", null)
    } catch (e: IllegalStateException) {
        // ignored
    }
}
