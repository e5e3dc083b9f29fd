/*
 * Implements AdsApi by holding injected ad-format objects and forwarding setup to an optional
 * lower-level ads SDK. initialize, setPaidUser and setAdaptiveBannersEnabled each launch a
 * coroutine on the activity's lifecycle scope and return at once. initialize builds O7AdsSettings
 * from its arguments and app resources and passes them to the SDK's init. Then, on the main
 * thread, it registers this object as a lifecycle observer, so that onDestroy can later destroy
 * the SDK. With a null sdk, the two setters and the SDK setup do nothing, but the observer is
 * still registered.
 */
package ads7

import ads3.InterstitialAds
import ads4.SplashAds
import ads6.O7AdsSettings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.api.AdProvider
import app.zenmevia.ZenmeViaAds
import app.context.GameWallGridAds
import app.context2.TalbeVio
import app.service.factory.AppStateReporter
import com.ixtenix.felis.ads.banner.AdjustableBanner
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.felis.ads.nat.NativeAd
import com.ixtenix.felis.core.config.Config
import com.ixtenix.mytalkingtomfriends2.aligames.R
import pelsavia.FelisPelsaVia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AdsImpl(
    override val banner: Banner,
    private val adjustableBanner: AdjustableBanner,
    override val bannerConfig: InterstitialAds?,
    private val rewardedConfig: InterstitialAds?,
    private val mediumRectangle: MediumRectangle,
    override val interstitialAds: FelisPelsaVia?,
    override val zenmeVia: ZenmeViaAds,
    override val talbeVio: TalbeVio,
    override val ixbeVan: IxbeVan,
    override val splashAd: SplashAds,
    private val nativeAd: NativeAd,
    override val gameWallGrid: GameWallGridAds,
    private val sdk: ads6.AdsApi?,
    private val activity: FragmentActivity,
    private val performanceTracker: AppStateReporter,
    private val lifecycle: Lifecycle,
    private val config: Config,
): AdsApi, DefaultLifecycleObserver {

    /**
     * True exactly when an SDK object was supplied; it does not show whether initialize has been
     * called or has finished.
     */
    override val isInitialized: Boolean
        get() = sdk != null

    override fun setAdaptiveBannersEnabled(enabled: Boolean) {
        // Applied asynchronously, so the flag change lands after this method returns; with a null
        // sdk nothing happens.
        activity.lifecycleScope.launch {
            sdk?.updateSettings(SetFlagAAction(enabled))
        }
    }

    override fun setPaidUser(paidUser: Boolean) {
        // Same asynchronous path as the adaptive-banner setter, sending the paid-user flag
        // instead.
        activity.lifecycleScope.launch {
            sdk?.updateSettings(SetFlagBAction(paidUser))
        }
    }

    override fun initialize(adaptiveBanners: Boolean, paidUser: Boolean, adProviderFactories: List<AdProvider>) {
        activity.lifecycleScope.launch {
            // The whole SDK setup runs inside the tracker's suspending report labelled
            // "InitInventory", and the observer registration below waits until it completes.
            performanceTracker.reportSuspending("InitInventory") {
                sdk?.also { adsSdk ->
                    val resources = activity.resources

                    // Each name in the offline-banner string array is looked up as a drawable in
                    // this package. getIdentifier returns 0 for an unknown name, and such names
                    // are dropped. For example, three names with one missing give a list of two
                    // resource IDs.
                    val offlineBanners = resources
                        .getStringArray(R.array.felis_ads_offline_banners)
                        .mapNotNull {
                            val resId = resources.getIdentifier(it, "drawable", activity.packageName).let { id ->
                                if (id == 0) null else id
                            }

                            resId
                        }

                    val smartBannerEnabled = resources.getBoolean(R.bool.felis_ads_smart_banner_enabled)

                    val appQualityTrackingTestMode = resources.getBoolean(R.bool.felis_third_party_analytics_logging)

                    val adsSettings = O7AdsSettings(
                        isAdaptiveBannersEnabled = adaptiveBanners,
                        isPaidUser = paidUser,
                        isSmartBannerEnabled = smartBannerEnabled,
                        isAppQualityTrackingTestMode = appQualityTrackingTestMode,
                        offlineBannerResources = offlineBanners,
                        adProviderProxyFactories = adProviderFactories,
                    )

                    // The SDK receives the application context, not the activity.
                    adsSdk.init(activity.applicationContext, adsSettings)
                }
            }

            // Registration happens only after the SDK setup above. Because androidx brings a newly
            // added observer up to the lifecycle's current state, the empty callbacks below may
            // fire immediately.
            withContext(Dispatchers.Main) {
                lifecycle.addObserver(this@AdsImpl)
            }
        }
    }

    /**
     * Only reached once initialize has registered this observer; an sdk that was never initialized
     * is still asked to destroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        sdk?.destroy()
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
        performanceTracker.measure("OnPauseInventory") {
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        performanceTracker.measure("OnResumeInventory") {
        }
    }
}
