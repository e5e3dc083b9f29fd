/*
 * Works out how long an interstitial must wait before it loads or shows, and sends load and show
 * calls to the ad provider held by the base class. Both delay methods use timings from adTimings,
 * the session start and the interstitial section of adsConfig. Each takes the largest of its
 * candidate delays. A shown ad marks the session scene as Interstitial.
 */
package ads3

import android.app.Activity
import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import ads7.AutoLoadEvent
import ads7.PelsaViaBase
import com.ixtenix.felis.core.session.Session

class InterstitialAdsImpl : PelsaViaBase(), InterstitialAds {
    /**
     * A new load is triggered on resume, after a failed load, after a show finishes and when a new
     * session starts.
     */
    override fun getAutoLoadEvents() = setOf(
        AutoLoadEvent.OnResume,
        AutoLoadEvent.OnLoadFailed,
        AutoLoadEvent.OnShowFinish,
        AutoLoadEvent.OnNewSession
    )

    override suspend fun fetchTime(): Long {
        val currentTime = currentTimeMillis()
        // If adsConfig or its interstitial section is missing, every delay becomes 0.
        val interstitial = adsConfig?.interstitial

        val afterFail = remainingClamped(
            adTimings.lastFailedTime,
            interstitial?.loadFailDelay ?: 0L,
            currentTime
        )

        val afterRecentLaunch = remainingClamped(
            session.getStartTime(),
            interstitial?.showFirstAfter ?: 0L,
            currentTime
        )

        val afterAnyAdClosed = remainingClamped(
            adTimings.lastDismissedTime,
            interstitial?.interval ?: 0L,
            currentTime
        )

        // The extra 0L keeps the result at zero or above. For example, candidates of -500, 3000
        // and 1200 give 3000.
        return listOf(
            afterFail, afterRecentLaunch,
            afterAnyAdClosed, 0L
        ).max()
    }

    // Both use the base class's ads API, not the receiver.
    override fun AdsApi.loadAdUnit(activity: Activity, listener: AdUnitsObserver) = this@InterstitialAdsImpl.adProvider?.loadInterstitial(activity, listener)
    override fun AdsApi.showAdUnit(activity: Activity, listener: AdEventListener) = this@InterstitialAdsImpl.adProvider?.showInterstitial(activity, listener)
    override fun isSessionActive() = true

    override fun onSessionShown(session: Session) {
        this.session.setScene(Session.Scene.Interstitial)
    }

    /**
     * This works like fetchTime but leaves out the load-failure delay.
     */
    override fun getCooldownRemaining() = currentTimeMillis().let { now ->
        val afterRecentLaunch = remainingClamped(session.getStartTime(), adsConfig?.interstitial?.showFirstAfter ?: 0L, now)
        val afterLastInteraction = remainingClamped(adTimings.lastDismissedTime, adsConfig?.interstitial?.interval ?: 0L, now).coerceAtLeast(0)
        listOf(afterRecentLaunch, afterLastInteraction).max()
    }
}
