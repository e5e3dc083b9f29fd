package ads.mediation

import ad.selection.AdSelectorListener
import ads.presenter.AdOverlay
import ads5.AdStopPolicy
import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import android.view.View
import app.ads.interstitial2.InterstitialCallbacks
import app.ads.AdType

class NativeAdDelegate(
    private val controller: AdSelectorListener,
    private val presenter: InterstitialCallbacks,
) : AdOverlay {

    // Readiness is read once, when the delegate is created.
    private val enabled = presenter.isReady()

    /**
     * Reports the readiness captured at construction, so later changes in the presenter's
     * readiness do not show here.
     */
    override val isShowing get() = enabled

    override fun dismiss() {
        presenter.discard()
    }

    override fun bind(
        activity: Activity,
        o7AdsShowCallback: AdEventListener,
        map: Map<String, View?>,
    ) {
        presenter.show(activity, o7AdsShowCallback, map)
    }

    /**
     * The stop policy is checked on every call, so stopping native ads takes effect on the next
     * interaction.
     */
    override suspend fun awaitInteraction(activity: Activity, observer: AdUnitsObserver) {
        // While native ads are stopped, reset the selector instead of selecting an ad.
        if (AdStopPolicy.checker.isAdTypeStopped(AdType.NATIVE)) {
            controller.reset()
            return
        }
        controller.selectAd(activity, observer)
    }
}
