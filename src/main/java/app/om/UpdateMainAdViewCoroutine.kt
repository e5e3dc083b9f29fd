package app.om

import android.view.View
import omsession.OmSessionManager

/**
 * propagating this event to the OM side.
 */
internal suspend fun OmController.updateMainAdViewCoroutine(
    omSessionManager: OmSessionManager,
    adView: View?
) {
    // An empty map is passed, so no extra data accompanies the update.
    updateMainAdView(omSessionManager, adView, emptyMap())
}
