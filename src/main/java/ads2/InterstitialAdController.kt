/*
 * Drives the SDK interstitial, which both the interstitial and video formats use. startLoad stores
 * the listener and pauses it at once, and loadAd gates on SDK initialization as the other
 * controllers do. bindActivity then loads the ad and relays each SDK event to the stored listener.
 * Show and close events also drive the shared NavigationHolder.navigator.
 */
package ads2

import android.app.Activity
import adapters.external.ContinuationStatusCallback
import adapters.external.PrivacyConfigCallback
import app.ads.LegislationData
import app.ads.api.ActivityBanner
import app.ads.api.AdLoadState
import app.ads.api.BannerListener
import app.model3.CodeText
import app.navigation.findNavigation
import com.garnorio.ad.AdApplication
import com.garnorio.ad.OnAdListener
import com.ixtenix.felis.navigation.Navigation

class InterstitialAdController : ActivityBanner {
    private var callback: BannerListener? = null

    override fun startLoad(activity: Activity, listener: BannerListener) {
        callback = listener
        listener.pause()
    }

    override fun loadAd(
        activity: Activity,
        data: LegislationData,
        continuation: ContinuationStatusCallback,
        privacyConfig: PrivacyConfigCallback,
    ) {
        if (AdInitState.initialized) {
            continuation.invoke(AdLoadState.Initialized)
        } else {
            AdApplication.attachApplication(
                activity,
                InitCallbackAdapter(continuation)
            )
        }
    }

    /**
     * If this runs before startLoad, callback is null and every safe call below does nothing,
     * while the navigator calls in onAdShow and onAdClose still run.
     */
    override fun bindActivity(activity: Activity) {
        callback?.refresh()

        AdApplication.loadInterstitialAd(activity, object : OnAdListener {
            override fun onAdShow() {
                callback?.show()

                val navigation: Navigation = findNavigation(activity)
                navigation.navigateWithTypedArgs(NavigationHolder.navigator)

                NavigationHolder.navigator.navigate(activity)
            }

            override fun onAdClick() {
                callback?.destroy()
            }

            override fun onAdClose() {
                callback?.resume()
                NavigationHolder.navigator.onClose()
            }

            override fun onAdFail() {
                callback?.setSizeListener(CodeText(4, "onAdFail"))
            }
        })
    }
}
