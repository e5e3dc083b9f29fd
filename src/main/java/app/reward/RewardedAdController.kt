package app.reward

import android.app.Activity
import ads6.AdsApi
import ads7.AdEvent
import ads7.PelsaViaBase
import com.ixtenix.felis.core.session.Session
import rewarded.RewardedAds
import java.util.Calendar
import kotlin.math.max

// Rewarded ad controller.
class RewardedAdController : PelsaViaBase(), RewardedAds {

    val triggerEvents = setOf(
        AdEvent.OnResume,
        AdEvent.OnLoadFailed,
        AdEvent.OnShowFinish
    )
    /**
     * Ads auto-load on resume, after a failed load and after a show finishes, so another ad is
     * prepared after each of these.
     */
    override val autoLoadEvents: Set<AdEvent> get() = triggerEvents

    // Load / show ----------------------------------------------------------

    override fun AdsApi.loadAdUnit(
        activity: Activity,
        listener: LoadListener
    ) = adProvider?.loadRewarded(activity, listener)

    override fun AdsApi.showAdUnit(
        activity: Activity,
        listener: ShowListener
    ) = adProvider?.showRewarded(activity, listener)

    // Times / state --------------------------------------------------------

    override suspend fun fetchTime(): Long {
        val lastFail = adTimings.lastFailedTime
        // Without a configured timeout the fallback is 300000 ms (5 minutes).
        val estimatedTime = ads?.rewarded?.timeoutMillis ?: TIME_OUT_MILLIS
        val absoluteTime = Calendar.getInstance().timeInMillis
        val remaining = remainingClamped(lastFail, estimatedTime, absoluteTime)
        // The result is never negative, whatever remainingClamped returns.
        return max(remaining, 0L)
    }

    /**
     * Rewarded ads have no cooldown between shows.
     */
    override val cooldownRemaining: Long
        get() = 0L

    override val isSessionActive: Boolean
        get() = with(adTimings) {
            // With no configured timeout this falls back to 0, not 5 minutes. Example: lastFailed
            // 1000, timeout 300000, lastPaused 200000 gives 301000 - 200000 > 0, so the session is
            // active.
            val sessionTimeout = ads?.rewarded?.timeoutMillis ?: 0L
            (lastFailedTime + sessionTimeout) - lastPausedTime > 0L
        }

    // Misc -----------------------------------------------------------------

    override fun onSessionShown(session: Session) {
        getSession().setScene(Session.Scene.RewardedVideo)
    }

    companion object {
        private const val TIME_OUT_MILLIS = 5L * 60L * 1000L // 5 minutes
    }
}
