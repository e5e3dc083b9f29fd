package thirdparty

import ad.selection.AdSelectorListener
import ads.presenter.AdLauncher
import ads.splash.SplashDisplayController
import ads5.AdStopPolicy
import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import app.ads.AdType

/**
 * The splash launcher: awaitAd selects a splash ad with the selector, present hands the showing to
 * the display controller.
 */
open class ThirdPartySelectionAdapter(
    private val selectorController: AdSelectorListener,
    private val displayController: SplashDisplayController,
) : AdLauncher {

    override suspend fun awaitAd(activity: Activity?, observer: AdUnitsObserver): Any? {
        activity?.let { selectorController.attach(it) }
        // While splash ads are stopped, the selector is reset instead of selecting.
        if (AdStopPolicy.isAdTypeStopped(AdType.SPLASH)) {
            selectorController.reset()
            return null
        }
        return selectorController.selectAd(activity, observer)
    }

    override fun present(activity: Activity?, listener: AdEventListener) {
        displayController.show(activity, listener)
    }
}
