package app.om

import android.view.View
import omsession.FriendlyObstruction
import omsession.OmSessionManager

/**
 * registers the ad view and its friendly obstruction views on the session
 */
internal fun registerFriendlyViewsCoroutine(
    omSessionManager: OmSessionManager,
    adView: View?,
    friendlyObstructions: Map<View, FriendlyObstruction>
): OmSessionManager {
    // Existing friendly views are cleared first, so only the given obstructions stay registered.
    omSessionManager.clearFriendlyViews()
    omSessionManager.setAdView(adView)
    friendlyObstructions.forEach { (view, obstructionData) ->
        runCatching {
            omSessionManager.addFriendlyView(view, obstructionData, null)
        }
    }
    return omSessionManager
}
