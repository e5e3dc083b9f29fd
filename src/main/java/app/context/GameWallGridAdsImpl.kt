/*
 * Game wall grid ad unit that routes loading, showing and icon lookup to the ad provider. Its
 * session hooks are fixed: the session always counts as active, fetched time and remaining
 * cooldown are both zero, and showing a session switches its scene to gameplay.
 */
package app.context

import android.app.Activity
import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import ads7.PelsaViaBase
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdIconData

class GameWallGridAdsImpl : PelsaViaBase(), GameWallGridAds {

    // null when no ad provider is available
    override fun AdsApi.loadAdUnit(activity: Activity, listener: AdUnitsObserver): Unit? {
        return adProvider?.loadGameWallGrid(activity, listener)
    }

    // null when no ad provider is available
    override fun AdsApi.showAdUnit(activity: Activity, listener: AdEventListener): Unit? {
        return adProvider?.showGameWallGrid(activity, listener)
    }

    override fun getGameWallGridIcons(): List<AdIconData>? {
        // Null entries from the provider are dropped, so callers only see real icons.
        return adProvider?.getGameWallGridIconData()?.filterNotNull()
    }

    override fun isSessionActive(): Boolean = true

    override suspend fun fetchTime(): Long = 0

    override fun getCooldownRemaining(): Long = 0

    override fun onSessionShown(session: Session) {
        session.setScene(Session.Scene.Gameplay)
    }
}
