/*
 * Resets the session's friendly obstructions, registers the ad view, adds each given obstruction
 * view and returns the same session.
 */
package app.om

import android.view.View
import com.iab.omid.library.app.adsession.FriendlyObstructionPurpose as FriendlyObstruction
import com.iab.omid.library.app.adsession.AdSession as OmSessionManager

/**
 * registers the ad view and its friendly obstruction views on the session
 */
internal fun registerFriendlyViewsCoroutine(
    omSessionManager: OmSessionManager,
    adView: View?,
    friendlyObstructions: Map<View, FriendlyObstruction>
): OmSessionManager {
    omSessionManager.removeAllFriendlyObstructions()
    omSessionManager.registerAdView(adView)
    friendlyObstructions.forEach { (view, obstructionData) ->
        runCatching {
            // runCatching lets a view that fails to register be skipped while the remaining views
            // are still added.
            omSessionManager.addFriendlyObstruction(view, obstructionData, null)
        }
    }
    return omSessionManager
}
