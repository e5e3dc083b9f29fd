/*
 * Wraps the SDK banner behind IxbeVanBanner. loadAd either reports Initialized at once or runs SDK
 * initialization through InitCallbackAdapter, as AdInitState dictates. startLoad builds a white
 * FrameLayout container sized from adSize, remembers the listener, and hands both to
 * AdApplication.loadBannerAd. getContainerView and createSession then return that container and
 * adSize.
 */
package ads2

import android.app.Activity
import android.widget.FrameLayout
import adapters.external.BannerCallbacks
import adapters.external.ContinuationStatusCallback
import adapters.external.PrivacyConfigCallback
import androidx.core.content.ContextCompat
import app.ads.DisplayMode
import app.ads.LegislationData
import app.ads.api.AdLoadState
import app.ads.api.BannerListener
import app.ads.api.IxbeVanBanner
import app.input.EmojiEditTextHelper
import app.util5.AppUtils
import com.garnorio.ad.AdApplication
import com.garnorio.ad.AdConfig

class BannerAdController : IxbeVanBanner {
    private var bannerCallback: BannerCallbacks? = null
    internal lateinit var container: FrameLayout
    /**
     * Width 420 and height 68 are set on DisplayMode.NORMAL itself. startLoad passes them through
     * dpToPx for the layout and passes the raw values as the SDK's accepted size.
     */
    private val adSize = DisplayMode.NORMAL.apply {
        width = 420
        height = 68
    }

    override fun startLoad(activity: Activity, listener: BannerListener) {
        // Throws ClassCastException when the listener is not a BannerCallbacks.
        val callback = listener as BannerCallbacks
        bannerCallback = callback

        val bannerContainer = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                AppUtils.dpToPx(adSize.width),
                AppUtils.dpToPx(adSize.height)
            )
            setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white))
        }
        container = bannerContainer
        val adListener = EmojiEditTextHelper(callback, this)
        val adConfig = AdConfig()
        adConfig.setExpressViewAcceptedSize(adSize.width, adSize.height)
        AdApplication.loadBannerAd(activity, bannerContainer, adConfig, adListener)
    }

    override fun attach(activity: Activity) {
        DisplayMode.NORMAL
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
                activity, InitCallbackAdapter(continuation)
            )
        }
    }

    /**
     * Needs startLoad first: before it, container is unset and reading it throws
     * UninitializedPropertyAccessException.
     */
    override fun getContainerView(): FrameLayout {
        val callback = bannerCallback
        callback?.refresh()
        return container
    }

    override fun createSession(activity: Activity): DisplayMode {
        return adSize
    }
}
