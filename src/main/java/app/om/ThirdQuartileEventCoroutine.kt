package app.om

import omevents.OmMediaEvents
import app.util5.AppUtils

/**
 * Sends the third quartile media event.
 */
internal fun OmMediaEvents.thirdQuartileEventCoroutine() {
    // If the check or the send throws IllegalStateException, the event is dropped silently.
    try {
        val adSession = adSession
        AppUtils.checkAdSessionStarted(adSession)
        adSession.adEvents.sendEvent("thirdQuartile", null)
    } catch (e: IllegalStateException) {
        // ignored
    }
}
