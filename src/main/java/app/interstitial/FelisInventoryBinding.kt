package app.interstitial

import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import ad.mraid.RendererCallback
import ads7.AdsApi
import app.analytics3.AnalyticsTracker
import app.bidding.ThunkFunction0
import app.engine.EngineMessenger
import app.lazy.DelegatingProvider
import app.networking.JsonSerializer
import app.ads.interstitial.InterstitialAdFactory
import app.service.factory.AppStateMetadataTracker
import ads.video2.ActionFunction1
import ads.video2.TrackerFactory
import billing.MultiTask
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.BillingProvider
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.mytalkingtomfriends2.aligames.R
import helpers.getCrosspromoList
import helpers.getScope
import inject.Provider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import largescreen.FoldState
import largescreen.LargeScreenView
import names.intern.NameInterner
import names.intern.Named
import kotlin.jvm.internal.FunctionAdapter
import java.util.concurrent.atomic.AtomicBoolean

internal class FelisInventoryBinding(
    private val activity: FragmentActivity,
    private val ads: AdsApi,
    private val bannerHostContainer: RelativeLayout,
    private val config: Config,
    internal val engineMessenger: EngineMessenger,
    private val billingBinding: BillingBinding,
    private val analytics: AnalyticsTracker,
    internal val appStateMetadataTracker: AppStateMetadataTracker,
    interstitialCrosspromoFactory: InterstitialAdFactory,
    private val context: Context,
    private val promoNewsBinding: InventoryBinding.PromoNewsBinding,
    private val ixbeVanBinding: Provider<InventoryBinding.IxbeVanBinding>,
    internal val jsonParser: JsonSerializer,
    private val loadingScreenBinding: LoadingScreenBinding,
    largeScreenView: LargeScreenView?,
) : InventoryBinding {

    private val logger: Named = NameInterner.intern("FelisInventoryBinding")

    private val bannerVisible = AtomicBoolean(false)

    internal var bannerJob: Job? = null

    /**
     * A null flow returns at once without collecting. distinctUntilChanged stops an unchanged size
     * from being re-sent.
     */
    internal suspend fun collectBannerSizes(flow: Flow<Pair<Int, Int>>?) {
        flow?.distinctUntilChanged()?.collect(BannerSizeCollector(this))
    }


    class BannerSizeCollector(
        @JvmField val owner: FelisInventoryBinding,
    ) : FlowCollector<Pair<Int, Int>> {

        /**
         * Height is sent before width, each as a decimal string. For (320, 50), "50" goes first,
         * then "320".
         */
        override suspend fun emit(size: Pair<Int, Int>) {
            val (width, height) = size
            owner.engineMessenger.send(
                "NativeInterface", "_SetBannerAdHeight", height.toString()
            )
            owner.engineMessenger.send(
                "NativeInterface", "_SetBannerAdWidth", width.toString()
            )
        }
    }

    /**
     * With no largeScreenView, foldState is null, and null != OPENED, so adaptive banners start
     * enabled. Paid users skip ads from initialization.
     */
    init {
        ads.initialize(
            isAdaptiveBannerEnabled = largeScreenView?.foldState?.value != FoldState.OPENED,
            skipAds = billingBinding.isPaidUser(),
            crossPromoAppList = getCrosspromoList(interstitialCrosspromoFactory),
        )
        // The observer is bound to the activity lifecycle, so it stops once the activity is
        // destroyed.
        config.observeConfig { it.fetchLocaleSettings() }.observe(
            activity,
            CallbackObserver(InterstitialCallback(this, 0)),
        )
        val foldState = largeScreenView?.foldState
        if (foldState != null) {
            // Every later fold change toggles adaptive banners. OPENED disables them and any other
            // state enables them.
            getScope(activity).launch {
                foldState.collect(AdsEnabledCollector(this@FelisInventoryBinding))
            }
        }
        BillingProvider.removePaidUserListener(object : Billing.PaidUserListener {
            override fun onPaidUserChanged(isPaid: Boolean) {
                // When ads become disabled, the banner is hidden before the engine hears
                // "_OnAdsEnabled".
                val enabled = isAdsEnabled()
                if (!enabled) {
                    setBannerAdVisible(false)
                }
                engineMessenger.send(
                    "NativeInterface", "_OnAdsEnabled", enabled.toString()
                )
            }
        })
    }

    public override fun getIxbeVan(): InventoryBinding.IxbeVanBinding = ixbeVanBinding.get()

    public override fun getPromoNews(): InventoryBinding.PromoNewsBinding = promoNewsBinding

    /**
     * False until ads are initialized. Being a paid user disables ads only when
     * felis_disable_ads_for_paid_user is true.
     */
    override fun isAdsEnabled(): Boolean =
        ads.isInitialized &&
            !(billingBinding.isPaidUser() && context.resources.getBoolean(
                R.bool.felis_disable_ads_for_paid_user,
            ))

    /**
     * This reflects the last accepted request, not confirmed display. The flag is set before
     * attach runs.
     */
    override fun isBannerAdVisible(): Boolean = bannerVisible.get()

    public override fun loadInterstitialAd() {
        // The breadcrumb is recorded even when ads are disabled and nothing loads.
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "loadInterstitialAd")
        if (isAdsEnabled()) {
            ads.bannerConfig?.load(MultiTask(7, this))
        }
    }

    public override fun loadRewardedAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "loadRewardedAd")
        ads.interstitialAds?.load(ThunkFunction0(5, this))
    }

    override fun onNativeAdClick(
        placement: String,
        adSpace: String,
    ) {
    }

    override fun onNativeAdHide(
        placement: String,
        adSpace: String,
        size: String,
    ) {
    }

    override fun onNativeAdLoadFail(
        placement: String,
        adSpace: String,
        error: String,
    ) {
    }

    override fun onNativeAdShow(
        placement: String,
        adSpace: String,
    ) {
    }

    override fun setBannerAdPosition(position: Int) {
        // position indexes Banner.Position.entries. A value outside 0 until entries.size throws
        // IndexOutOfBoundsException.
        ads.banner.setPosition(Banner.Position.entries[position])
    }

    override fun setBannerAdVisible(visible: Boolean) {
        // Showing before the post-loading dialog closes throws only when
        // felis_set_banner_ad_visible_assert_enabled is true. Otherwise the call proceeds.
        if (visible &&
            !loadingScreenBinding.isPostLoadingDialogClosed() &&
            context.resources.getBoolean(
                R.bool.felis_set_banner_ad_visible_assert_enabled,
            )
        ) {
            throw IllegalStateException(
                "getAdManager().setBannerAdVisible(true) " +
                    "should not be called before _OnPostLoadingDialogClosed() is called",
            )
        }
        ads.banner.run {
            // A show request while ads are disabled takes the hide path, which clears the flag.
            if (visible && isAdsEnabled()) {
                bannerVisible.set(true)
                attach(
                    container = bannerHostContainer,
                    onSizeChanged = ActionFunction1(2, this@FelisInventoryBinding),
                    onResetStatusBar = DelegatingProvider(4, this@FelisInventoryBinding),
                )
            } else {
                // bannerJob is cancelled but not cleared, so a later cancel on the same job is a
                // no-op.
                bannerJob?.cancel()
                bannerVisible.set(false)
                hide()
            }
        }
    }

    public override fun showInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "showInterstitialAd")
        getScope(activity).launch {
            appStateMetadataTracker.track(AppStateMetadataTracker.Event.INTERSTITIAL_SHOW)
        }
        // If there is no config or show returns false, CLOSED is tracked at once so each SHOW gets
        // a close. A successful show tracks it later through InventoryCallback kind 0.
        if (ads.bannerConfig?.show(
                onClose = InventoryCallback(0, this),
                trackImpression = InterstitialCallback(this, 1),
            ) != true
        ) {
            getScope(activity).launch {
                appStateMetadataTracker.track(AppStateMetadataTracker.Event.INTERSTITIAL_CLOSED)
            }
        }
    }

    public override fun showRewardedAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "showRewardedAd")
        getScope(activity).launch {
            appStateMetadataTracker.track(AppStateMetadataTracker.Event.REWARDED_SHOW)
        }
        // This mirrors showInterstitialAd: REWARDED_CLOSED is tracked immediately when nothing is
        // shown.
        if (ads.interstitialAds?.show(
                onClose = RendererCallback(2, this),
                trackImpression = TrackerFactory(3, this),
            ) != true
        ) {
            getScope(activity).launch {
                appStateMetadataTracker.track(AppStateMetadataTracker.Event.REWARDED_CLOSED)
            }
        }
    }

    public override fun startFetchingNativeAd(
        adType: String,
        placement: String,
    ) {
    }

    /**
     * Equality and hash come from the wrapped function, so two adapters around equal functions
     * compare equal as observers.
     */
    private class CallbackObserver(
        val function: InterstitialCallback,
    ) : Observer<Any?>,
        FunctionAdapter {
        override val functionDelegate: Function<*>
            get() = function

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

        override fun hashCode(): Int = function.hashCode()
    }

    private class AdsEnabledCollector(
        @JvmField val owner: FelisInventoryBinding,
    ) : FlowCollector<FoldState> {

        override suspend fun emit(state: FoldState) {
            owner.ads.setAdaptiveBannersEnabled(state != FoldState.OPENED)
        }
    }
}
