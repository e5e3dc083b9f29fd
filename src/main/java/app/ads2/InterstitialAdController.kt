/*
 * Connects interstitial ads to the PelsaViaBase flow. It tags the session scene, sends load and
 * show calls to the ad provider, and works out the remaining wait from the last-shown timestamp
 * and the configured minimum interval.
 */
package app.ads2

import android.app.Activity
import ads3.InterstitialAds
import ads6.AdsApi
import ads7.AutoLoadEvent
import ads7.PelsaViaBase
import com.ixtenix.felis.core.session.Session

class InterstitialAdController : PelsaViaBase(), InterstitialAds {

    override fun updateScene(session: Session) {
        session.setScene(Session.Scene.Interstitial)
    }
    override fun getCooldownRemaining(): Long = 0L
    /**
     * True only while selectTime returns a positive value. Its inputs are the last show time, the
     * minimum interval (0 when the ads config or its interstitial entry is null) and now.
     */
    override fun isSessionActive(): Boolean =
        selectTime(pref.lastShownTs, ads?.interstitial?.minInterval ?: 0L, currentTimeMillis()) > 0L

    override fun autoLoadEvents(): Set<AutoLoadEvent> = setOf(
        AutoLoadEvent.OnResume,
        AutoLoadEvent.OnLoadFailed,
    )

    override fun AdsApi.loadAdUnit(activity: Activity, listener: LoadListener) =
        adProvider?.loadInterstitial(activity, listener)

    override fun AdsApi.showAdUnit(activity: Activity, listener: ShowListener) =
        adProvider?.showInterstitial(activity, listener)

    /**
     * Uses the same inputs as isSessionActive, but negative results become 0.
     */
    override suspend fun fetchTime(): Long = selectTime(
        pref.lastShownTs,
        ads?.interstitial?.minInterval ?: 0L,
        currentTimeMillis(),
    ).coerceAtLeast(0L)
}
