package app.om

import android.view.View
import com.iab.omid.library.app.adsession.AdSession as OmSessionManager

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
