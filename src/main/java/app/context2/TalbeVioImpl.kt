/*
 * Adapts PelsaViaBase by forwarding readiness, load, show and icon-path calls to the nullable
 * adProvider, falling back to false or null when it is absent. It auto-loads only on a new
 * session, reports zero fetch time and cooldown, always reports the session active, and sets the
 * CrossPromoDsp scene when shown.
 */
package app.context2

import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import ads7.AutoLoadEvent
import ads7.PelsaViaBase
import android.app.Activity
import com.ixtenix.felis.core.session.Session

class TalbeVioImpl : PelsaViaBase(), TalbeVio {

    private val supportedTriggers: Set<AutoLoadEvent> = setOf(AutoLoadEvent.OnNewSession)

    override suspend fun awaitReady() = adProvider?.talbeVioEnabled() ?: false

    override fun getAutoLoadEvents(): Set<AutoLoadEvent> = supportedTriggers

    override suspend fun fetchTime() = 0L

    override fun AdsApi.loadAdUnit(activity: Activity, listener: AdUnitsObserver): Unit? =
        adProvider?.loadTalbeVio(activity, listener)

    override fun AdsApi.showAdUnit(activity: Activity, listener: AdEventListener): Unit? =
        adProvider?.showTalbeVio(activity, listener)

    override val iconPath: String?
        get() = adProvider?.getTalbeVioIconPath()

    override fun onSessionShown(session: Session) {
        this.session.setScene(Session.Scene.CrossPromoDsp)
    }

    override fun onDismissed(time: Long) {}

    override fun isSessionActive() = true

    override fun getCooldownRemaining() = 0L
}
