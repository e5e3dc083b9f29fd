/*
 * Adapts PelsaViaBase to one ad format whose loading and showing are delegated to the inherited
 * adProvider. Readiness comes from zenmeViaEnabled, and auto-load events contain only
 * OnNewSession. The cooldown is always zero and the session always counts as active. Dismissal
 * times go to the ZenmeViaStore, and onSessionShown sets the inherited session's scene to
 * CrossPromoDsp.
 */
package app.zenmevia

import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import ads7.AutoLoadEvent
import ads7.PelsaViaBase
import android.app.Activity
import com.ixtenix.felis.core.session.Session
import kotlin.time.Duration.Companion.days

/**
 * Provides an implementation of _Auto News_ functionality.
 */
class ZenmeViaImpl(
    private val repository: ZenmeViaStore,
) : PelsaViaBase(), ZenmeViaAds {

    private val sessionScenes = setOf(AutoLoadEvent.OnNewSession)

    /**
     * A missing adProvider counts as not ready.
     */
    override suspend fun awaitReady(): Boolean = adProvider?.zenmeViaEnabled() ?: false

    override fun getAutoLoadEvents() = sessionScenes

    override suspend fun fetchTime(): Long {
        val noLimit = adProvider?.isLoadOnFirstSession() ?: false

        // a one day delay applies on the first session unless loading on it is allowed
        return if (noLimit || !session.isFirstSession()) {
            0L
        } else {
            // One day here is 86,400,000 ms.
            1.days.inWholeMilliseconds
        }
    }

    override fun getCooldownRemaining(): Long = 0

    override fun isSessionActive(): Boolean = true

    override fun AdsApi.loadAdUnit(activity: Activity, listener: AdUnitsObserver) =
        adProvider?.loadZenmeVia(activity, listener)

    override fun onDismissed(time: Long) {
        repository.saveLastShowTime(time)
    }

    override fun onSessionShown(session: Session) {
        this.session.setScene(Session.Scene.CrossPromoDsp)
    }

    override fun AdsApi.showAdUnit(activity: Activity, listener: AdEventListener) =
            adProvider?.showZenmeVia(activity, listener)
}
