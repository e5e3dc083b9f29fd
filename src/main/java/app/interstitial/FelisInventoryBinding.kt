/*
 * Connects the game engine's inventory calls to the ads API and reports results back as
 * NativeInterface messages through engineMessenger. Construction initializes ads, then observes
 * config, fold state and paid-user changes for the life of the object. Interstitials go through
 * ads.bannerConfig and rewarded ads through ads.interstitialAds, and each show marks SHOW and
 * later CLOSED states on appStateMetadataTracker. While a banner is shown, a coroutine in
 * bannerJob forwards distinct banner sizes to the engine, and hiding cancels it. Calling
 * setBannerAdVisible(true) requires the post-loading dialog to be closed first when its assert
 * resource is on.
 */
package app.interstitial

import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.ixtenix.engine.inventory.InventoryResult
import ads7.AdsApi
import app.analytics3.AnalyticsTracker
import app.engine.EngineMessenger
import app.networking.JsonSerializer
import app.ads.api.AdProvider
import app.fullscreen.setupEdgeToEdge
import app.service.factory.AppStateMetadataTracker
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.BillingProvider
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.mytalkingtomfriends2.aligames.R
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
    @JvmField internal val ads: AdsApi,
    private val bannerHostContainer: RelativeLayout,
    private val config: Config,
    @JvmField internal val engineMessenger: EngineMessenger,
    private val billingBinding: BillingBinding,
    private val analytics: AnalyticsTracker,
    @JvmField internal val appStateMetadataTracker: AppStateMetadataTracker,
    interstitialCrosspromoFactory: AdProvider,
    private val context: Context,
    private val promoNewsBinding: InventoryBinding.PromoNewsBinding,
    private val ixbeVanBinding: Provider<InventoryBinding.IxbeVanBinding>,
    @JvmField internal val jsonParser: JsonSerializer,
    private val loadingScreenBinding: LoadingScreenBinding,
    largeScreenView: LargeScreenView?,
) : InventoryBinding {

    private val logger: Named = NameInterner.intern("FelisInventoryBinding")

    /**
     * Only setBannerAdVisible writes this flag, and it sets true before show is called, so it
     * reflects the last request rather than whether the banner has finished displaying.
     */
    private val bannerVisible = AtomicBoolean(false)

    /**
     * Holds the job launched by the most recent sizeUpdate callback; hiding the banner cancels it.
     */
    internal var bannerJob: Job? = null

    /**
     * A null flow returns at once. Otherwise this suspends until the flow ends or bannerJob is
     * cancelled. Repeated sizes are dropped, so (320,50), (320,50), (320,90) produces two emits.
     */
    internal suspend fun collectBannerSizes(flow: Flow<Pair<Int, Int>>?) {
        flow?.distinctUntilChanged()?.collect(BannerSizeCollector(this))
    }


    /**
     * Each size becomes two engine messages, height first, as decimal strings: (320, 50) sends
     * "50" and then "320".
     */
    class BannerSizeCollector(
        @JvmField val owner: FelisInventoryBinding,
    ) : FlowCollector<Pair<Int, Int>> {

        override suspend fun emit(size: Pair<Int, Int>) {
            val (width, height) = size
            owner.engineMessenger.sendMessage(
                "NativeInterface", "_SetBannerAdHeight", height.toString()
            )
            owner.engineMessenger.sendMessage(
                "NativeInterface", "_SetBannerAdWidth", width.toString()
            )
        }
    }

    init {
        // Adaptive banners are off only when the fold state is OPENED. A null largeScreenView
        // gives null, which is not OPENED, so adaptive banners are on.
        ads.initialize(
            adaptiveBanners = largeScreenView?.foldState?.value != FoldState.OPENED,
            paidUser = billingBinding.isPaidUser(),
            adProviderFactories = listOf(interstitialCrosspromoFactory),
        )
        // The observation is bound to the activity's lifecycle, and values reach the wrapped
        // callback through CallbackObserver.
        config.observeConfig { it.fetchLocaleSettings() }.observe(
            activity,
            CallbackObserver(InterstitialCallback(this, 0)),
        )
        // Without a fold state nothing is collected, and the adaptive setting keeps the value
        // given to initialize.
        val foldState = largeScreenView?.foldState
        if (foldState != null) {
            activity.lifecycleScope.launch {
                foldState.collect(AdsEnabledCollector(this@FelisInventoryBinding))
            }
        }
        // The listener ignores isPaid and recomputes isAdsEnabled. When ads turn off, the banner
        // is hidden before the engine receives "false"; otherwise the engine receives "true".
        BillingProvider.addPaidUserListener(object : Billing.PaidUserListener {
            override fun onPaidUserChanged(isPaid: Boolean) {
                val enabled = isAdsEnabled()
                if (!enabled) {
                    setBannerAdVisible(false)
                }
                engineMessenger.sendMessage(
                    "NativeInterface", "_OnAdsEnabled", enabled.toString()
                )
            }
        })
    }

    /**
     * Asks the provider on every call, so whether the same instance is returned depends on the
     * provider.
     */
    public override fun getIxbeVan(): InventoryBinding.IxbeVanBinding =
        ixbeVanBinding.get() as InventoryBinding.IxbeVanBinding

    public override fun getPromoNews(): InventoryBinding.PromoNewsBinding = promoNewsBinding

    /**
     * Returns false until ads are initialized. Being a paid user disables ads only when the
     * resource flag is true: a paid user with the flag false still gets true.
     */
    override fun isAdsEnabled(): Boolean =
        ads.isInitialized &&
            !(billingBinding.isPaidUser() && context.resources.getBoolean(
                R.bool.felis_disable_ads_for_paid_user,
            ))

    override fun isBannerAdVisible(): Boolean = bannerVisible.get()

    /**
     * Skipped when ads are disabled, and nothing is loaded when bannerConfig is null. In both
     * cases the engine never receives _OnInterstitialAdLoaded.
     */
    public override fun loadInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "loadInterstitialAd")
        if (isAdsEnabled()) {
            ads.bannerConfig?.load({
                engineMessenger.sendMessage("NativeInterface", "_OnInterstitialAdLoaded", "")
            })
        }
    }

    /**
     * Unlike the interstitial load, this one does not check isAdsEnabled; only a null
     * interstitialAds skips it.
     */
    public override fun loadRewardedAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "loadRewardedAd")
        ads.interstitialAds?.load({
            engineMessenger.sendMessage("NativeInterface", "_OnRewardedAdLoaded", "")
        })
    }

    /**
     * The native-ad hooks here and below have empty bodies, so these engine calls have no effect.
     */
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
        // position indexes Banner.Alignment.entries. A value outside 0 until entries.size throws
        // IndexOutOfBoundsException.
        ads.banner.align(Banner.Alignment.entries[position])
    }

    /**
     * The assertion applies only to visible = true with the resource flag on. For example, if the
     * dialog is still open and the flag is off, the call continues normally.
     */
    override fun setBannerAdVisible(visible: Boolean) {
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
            // A request to show while ads are disabled takes the hide branch, so the banner is
            // hidden and the flag is cleared.
            if (visible && isAdsEnabled()) {
                bannerVisible.set(true)
                show(
                    container = bannerHostContainer,
                    sizeUpdate = { sizes ->
                        bannerJob = activity.lifecycleScope.launch { collectBannerSizes(sizes) }
                    },
                    // A click on the banner re-hides the system bars it may have brought back.
                    onClick = { activity.setupEdgeToEdge(activity.window.decorView) },
                )
            } else {
                // The size job is cancelled first so that no further size messages reach the
                // engine for a hidden banner.
                bannerJob?.cancel()
                bannerVisible.set(false)
                hide()
            }
        }
    }

    /**
     * The SHOW state is set inside a lifecycleScope coroutine, while the show call below runs
     * directly on the caller.
     */
    public override fun showInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "showInterstitialAd")
        activity.lifecycleScope.launch {
            appStateMetadataTracker.setCurrentState(AppStateMetadataTracker.State.INTERSTITIAL_SHOW)
        }
        // If there is no config or show returns false, CLOSED is tracked at once so each SHOW gets
        // a close. A successful show tracks it later through onClose.
        if (ads.bannerConfig?.show(
                onClose = { providerId, _ ->
                    appStateMetadataTracker.setCurrentState(AppStateMetadataTracker.State.INTERSTITIAL_CLOSED)
                    // The payload is the serialized InventoryResult, carrying "success" and the
                    // provider id.
                    val json = jsonParser.serialize(InventoryResult::class.java, InventoryResult("success", providerId))
                    engineMessenger.sendMessage("NativeInterface", "_OnInterstitialAdClosed", json)
                },
                onFail = InterstitialCallback(this, 1),
            ) != true
        ) {
            activity.lifecycleScope.launch {
                appStateMetadataTracker.setCurrentState(AppStateMetadataTracker.State.INTERSTITIAL_CLOSED)
            }
        }
    }

    /**
     * Mirrors showInterstitialAd, but the close result also carries the provider's rewarded flag.
     */
    public override fun showRewardedAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "showRewardedAd")
        activity.lifecycleScope.launch {
            appStateMetadataTracker.setCurrentState(AppStateMetadataTracker.State.REWARDED_SHOW)
        }
        if (ads.interstitialAds?.show(
                onClose = { providerId, rewarded ->
                    appStateMetadataTracker.setCurrentState(AppStateMetadataTracker.State.REWARDED_CLOSED)
                    val result = InventoryResult("success", providerId, rewarded)
                    engineMessenger.sendMessage(
                        "NativeInterface",
                        "_OnRewardedAdClosed",
                        jsonParser.serialize(InventoryResult::class.java, result),
                    )
                },
                onFail = { providerId ->
                    appStateMetadataTracker.setCurrentState(AppStateMetadataTracker.State.REWARDED_CLOSED)
                    // Dialog cancellation is sent before the rewarded-closed message, which always
                    // carries "error" and false.
                    engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
                    val result = InventoryResult("error", providerId, false)
                    engineMessenger.sendMessage(
                        "NativeInterface",
                        "_OnRewardedAdClosed",
                        jsonParser.serialize(InventoryResult::class.java, result),
                    )
                },
            ) != true
        ) {
            // With no interstitialAds or a failed show, the close state is still recorded so that
            // REWARDED_SHOW is paired with REWARDED_CLOSED; no engine message is sent in this
            // case.
            activity.lifecycleScope.launch {
                appStateMetadataTracker.setCurrentState(AppStateMetadataTracker.State.REWARDED_CLOSED)
            }
        }
    }

    public override fun startFetchingNativeAd(
        adType: String,
        placement: String,
    ) {
    }

    /**
     * Wraps a callback as a LiveData Observer. Equality and hash come from the wrapped function,
     * so two wrappers around equal functions are treated as the same observer.
     */
    private class CallbackObserver(
        val function: InterstitialCallback,
    ) : Observer<Any?>,
        FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

        override fun hashCode(): Int = function.hashCode()
    }

    /**
     * Each fold state re-toggles adaptive banners, turning them off only for OPENED; it does not
     * change whether ads are enabled.
     */
    private class AdsEnabledCollector(
        @JvmField val owner: FelisInventoryBinding,
    ) : FlowCollector<FoldState> {

        override suspend fun emit(state: FoldState) {
            owner.ads.setAdaptiveBannersEnabled(state != FoldState.OPENED)
        }
    }
}
