package ads.rewarded

import ads.presenter.AdRenderer
import ads.presenter.AppServiceBundle
import ads5.AdStopPolicy
import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import app.ads.AdType
import app.ads.display.ActivityAdLauncher
import com.ixtenix.compliance.api.Compliance

/**
 * The rewarded ad the SDK hands out: its selector loads into the selection queue, the display
 * controller shows from the display queue (the same pairing as the interstitial's
 * `ads.interstitial2.InterstitialShowController`).
 */
class AdSelectorPresenter(
    private val selectorController: RewardedAdSelectorController,
    private val displayController: ActivityAdLauncher,
    private val compliance: Compliance,
    private val appServices: AppServiceBundle
) : AdRenderer {

    override suspend fun awaitAd(activity: Activity?, observer: AdUnitsObserver): Any? {
        activity?.let { selectorController.attach(it) }
        // While rewarded ads are stopped, the selector is reset instead of selecting.
        return if (AdStopPolicy.isAdTypeStopped(AdType.REWARDED)) {
            selectorController.reset()
        } else {
            selectorController.selectAd(activity, observer)
        }
    }

    override fun display(activity: Activity?, listener: AdEventListener) {
        activity?.let { selectorController.attach(it) }
        displayController.show(activity, listener)
    }
}
