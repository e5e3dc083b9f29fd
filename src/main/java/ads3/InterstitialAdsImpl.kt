package ads3

import android.app.Activity
import ads6.AdsApi
import ads7.FullScreenAdEvent
import ads7.PelsaViaBase
import ads7.PelsaViaBase.LoadTask
import ads7.PelsaViaBase.ShowTask
import com.ixtenix.felis.core.session.Session

class InterstitialAdsImpl : PelsaViaBase(), InterstitialAds {
    override val triggerEvents = setOf(
        FullScreenAdEvent.OnResume,
        FullScreenAdEvent.OnLoadFailed,
        FullScreenAdEvent.OnShowFinish,
        FullScreenAdEvent.OnNewSession
    )

    /**
     * Load delay is the longest remaining wait, and missing config counts as 0. For example, 5 s
     * left after a fail and 12 s after a close gives 12 s. The 0L keeps the result from going
     * negative.
     */
    override suspend fun fetchTime(): Long {
        val currentTime = currentTimeMillis()
        val interstitial = ads?.interstitial

        val afterFail = remainingClamped(
            retryCache.lastFailedTime,
            interstitial?.afterFailDelay ?: 0L,
            currentTime
        )

        val afterRecentLaunch = remainingClamped(
            session.getStartTime(),
            interstitial?.afterLaunchDelay ?: 0L,
            currentTime
        )

        val afterAnyAdClosed = remainingClamped(
            retryCache.lastDismissedTime,
            interstitial?.afterCloseDelay ?: 0L,
            currentTime
        )

        return listOf(
            afterFail, afterRecentLaunch,
            afterAnyAdClosed, 0L
        ).max()
    }

    // Both use the base class's ads API, not the receiver.
    override fun AdsApi.loadAdUnit(activity: Activity, listener: LoadTask.Attempt.Listener) = this@InterstitialAdsImpl.adsApi?.loadInterstitial(activity, listener)
    override fun AdsApi.showAdUnit(activity: Activity, listener: ShowTask.Listener) = this@InterstitialAdsImpl.adsApi?.showInterstitial(activity, listener)
    override val isSessionActive: Boolean get() = true

    override fun onSessionShown(session: Session) {
        this.session.setScene(Session.Scene.Interstitial)
    }

    /**
     * Show cooldown uses the showAfter* delays, which are separate from the load delays in
     * fetchTime.
     */
    override fun getCooldownRemaining() = currentTimeMillis().let { now ->
        val afterRecentLaunch = remainingClamped(session.getStartTime(), ads?.interstitial?.showAfterLaunchDelay ?: 0L, now)
        val afterLastInteraction = remainingClamped(retryCache.lastDismissedTime, ads?.interstitial?.showAfterCloseDelay ?: 0L, now).coerceAtLeast(0)
        // The longer of the two waits wins.
        listOf(afterRecentLaunch, afterLastInteraction).max()
    }
}
