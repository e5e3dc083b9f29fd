/*
 * Drives rewarded ads through the base auto-load flow. It names the events that trigger a reload,
 * sends load and show to the ad provider's rewarded calls, and works out the wait after a failed
 * load. With no ad provider, load and show make no call and return null.
 */
package app.reward

import android.app.Activity
import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import ads7.AutoLoadEvent
import ads7.PelsaViaBase
import com.ixtenix.felis.core.session.Session
import pelsavia.FelisPelsaVia
import java.util.Calendar
import kotlin.math.max

// Rewarded ad controller.
class RewardedAdController : PelsaViaBase(), FelisPelsaVia {

    /**
     * A resume, a failed load or a finished show each trigger an automatic reload.
     */
    val triggerEvents = setOf(
        AutoLoadEvent.OnResume,
        AutoLoadEvent.OnLoadFailed,
        AutoLoadEvent.OnShowFinish
    )
    override fun getAutoLoadEvents(): Set<AutoLoadEvent> = triggerEvents

    // Load / show ----------------------------------------------------------

    override fun AdsApi.loadAdUnit(
        activity: Activity,
        listener: AdUnitsObserver
    ) = adProvider?.loadRewarded(activity, listener)

    override fun AdsApi.showAdUnit(
        activity: Activity,
        listener: AdEventListener
    ) = adProvider?.showRewarded(activity, listener)

    // Times / state --------------------------------------------------------

    override suspend fun fetchTime(): Long {
        val lastFail = adTimings.lastFailedTime
        // Without a rewarded config the delay falls back to TIME_OUT_MILLIS, which is 300000 ms.
        val estimatedTime = adsConfig?.rewarded?.loadFailDelay ?: TIME_OUT_MILLIS
        val absoluteTime = Calendar.getInstance().timeInMillis
        val remaining = remainingClamped(lastFail, estimatedTime, absoluteTime)
        // A negative remainder is reported as 0.
        return max(remaining, 0L)
    }

    override fun getCooldownRemaining(): Long = 0L

    /**
     * True when the last failure plus the delay lies after the last pause. For example, a failure
     * at 1000 with delay 300000 and a pause at 200000 gives 101000, so the result is true. With no
     * config the delay is 0.
     */
    override fun isSessionActive(): Boolean =
        with(adTimings) {
            val sessionTimeout = adsConfig?.rewarded?.loadFailDelay ?: 0L
            (lastFailedTime + sessionTimeout) - lastPausedTime > 0L
        }

    // Misc -----------------------------------------------------------------

    override fun onSessionShown(session: Session) {
        session.setScene(Session.Scene.RewardedVideo)
    }

    companion object {
        private const val TIME_OUT_MILLIS = 5L * 60L * 1000L // 5 minutes
    }
}
