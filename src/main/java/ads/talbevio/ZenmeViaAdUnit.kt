/*
 * Adapts a selector listener and an activity launcher to the ZenmeVia ad type. Loading and showing
 * both attach the activity to the controller first, then either select or reset, or hand off to
 * the launcher. Config questions go through the controller only when it is a
 * ZenmeViaAdSelectorController, otherwise they answer false.
 */
package ads.talbevio

import android.app.Activity
import ad.selection.AdSelectorListener
import app.ads.AdFormat
import app.ads.display.ActivityAdLauncher
import ads5.AdStopPolicy
import ads6.AdEventListener
import ads6.AdUnitsObserver
import com.ixtenix.inventory.navidad.AdType.ZenmeVia

class ZenmeViaAdUnit(
    private val controller: AdSelectorListener,
    private val shower: ActivityAdLauncher
) : ZenmeVia {

    /**
     * Null for any other controller type, which makes enabled, isEnabled and isLoadOnFirstSession
     * all false.
     */
    private val zenmeViaSelector = controller as? ZenmeViaAdSelectorController

    override fun showAd(
        activity: Activity?,
        o7AdsShowCallback: AdEventListener
    ) {
        controller.attach(activity)
        shower.show(activity, o7AdsShowCallback)
    }

    @Deprecated("Use isEnabled()")
    override val enabled: Boolean
        get() =
            zenmeViaSelector?.run {
                // Reads getCurrentConfig without suspending, unlike isEnabled, and matches on
                // adUnit from the controller's scope.
                appServices.persistenceService.getCurrentConfig()?.findAdUnit(
                    adUnit
                ) != null
            } ?: false

    override suspend fun isEnabled(): Boolean =
        zenmeViaSelector?.isEnabled() ?: false

    /**
     * A missing config or unit makes the controller return null, which becomes false here.
     */
    override suspend fun isLoadOnFirstSession(): Boolean =
        zenmeViaSelector?.isLoadOnFirstSession() ?: false

    override suspend fun loadAd(activity: Activity?, listener: AdUnitsObserver?) {
        controller.attach(activity)

        // When auto news is stopped, the controller is reset and the listener gets no callback
        // from this call.
        if(AdStopPolicy.isAdTypeStopped(AdFormat.AUTO_NEWS)){
            controller.reset()
        } else {
            controller.selectAd(activity, listener)
        }
    }
}
