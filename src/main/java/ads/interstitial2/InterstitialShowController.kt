/*
 * Attaches the activity to the ad selector listener before each call. show then hands display to
 * the launcher. awaitResult resets the listener if the stop policy has stopped interstitials, and
 * otherwise has it select an ad.
 */
package ads.interstitial2

import android.app.Activity
import ad.selection.AdSelectorListener
import ads.presenter.InlineAdPresenter
import ads5.AdStopPolicy
import ads6.AdEventListener
import ads6.AdUnitsObserver
import app.ads.AdType
import app.ads.display.ActivityAdLauncher

class InterstitialShowController(
    private val adManager: AdSelectorListener,
    private val fallbackShower: ActivityAdLauncher
) : InlineAdPresenter {

    override fun show(activity: Activity, callback: AdEventListener) {
        adManager.attach(activity)
        fallbackShower.show(activity, callback)
    }

    override suspend fun awaitResult(activity: Activity, callback: AdUnitsObserver) {
        adManager.attach(activity)
        if (AdStopPolicy.isAdTypeStopped(AdType.INTERSTITIAL)) {
            adManager.reset()
        } else {
            adManager.selectAd(activity, callback)
        }
    }
}
