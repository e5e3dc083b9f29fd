package app.om

import json.JsonUtils
import omevents.OmInteractionType
import omevents.OmMediaEvents
import org.json.JSONObject
import app.util5.AppUtils

/**
 * Denotes times when the media was clicked
 */
internal fun OmMediaEvents.clickInteractionCoroutine() {
    // An IllegalStateException anywhere in this block is swallowed, so no click event is sent
    // then.
    try {
        val interactionType = OmInteractionType.CLICK
        val adSession = adSession
        AppUtils.checkAdSessionStarted(adSession)

        val data = JSONObject()
        // The payload carries only the interaction type, under the key "interactionType".
        JsonUtils.putValue(data, "interactionType", interactionType)

        adSession.adEvents.sendEvent("adUserInteraction", data)
    } catch (e: IllegalStateException) {
        // ignored
    }
}
