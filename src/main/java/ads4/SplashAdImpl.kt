/*
 * Routes splash ad loading and showing through the base class's optional ad provider, reporting
 * zero fetch time and cooldown and no active session; a shown ad switches the session scene.
 */
package ads4

import android.app.Activity
import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import ads7.PelsaViaBase
import com.ixtenix.felis.core.session.Session

class SplashAdImpl : PelsaViaBase(), SplashAds {

    override suspend fun fetchTime(): Long = 0

    override fun isSessionActive(): Boolean = false

    override fun getCooldownRemaining(): Long = 0L

    /**
     * Yields null, doing nothing, when adProvider is null.
     */
    override fun AdsApi.loadAdUnit(activity: Activity, listener: AdUnitsObserver): Unit? =
        adProvider?.loadSplash(activity, listener)

    override fun AdsApi.showAdUnit(activity: Activity, listener: AdEventListener): Unit? =
        adProvider?.showSplash(activity, listener)

    override fun onSessionShown(session: Session) {
        session.setScene(Session.Scene.SplashAd)
    }
}
