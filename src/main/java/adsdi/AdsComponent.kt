package adsdi

import ads.InitParams
import ads3.InterstitialAdsImpl
import ads4.SplashAdImpl
import ads7.AdsApi
import ads7.AdsImpl
import ads7.PelsaViaInitializer
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.context.GameWallGridAdsImpl
import app.context2.TalbeVioImpl
import app.ixbevan.IxbeVanImpl
import app.nativead.NativeAdImpl
import app.reward.RewardedAdController
import app.zenmevia.ZenmeViaImpl
import app.zenmevia.ZenmeViaPreferences
import ads.mrec.MediumRectangleImpl
import com.ixtenix.felis.ads.banner.AdjustableBannerImpl
import com.ixtenix.felis.ads.banner.BannerImpl
import dagger.internal.DoubleCheck
import java.util.ServiceLoader

/**
 * The per-activity ads graph that dranenia.ActivityManagerProvider takes from ads7.AdsRegistry: every ad
 * format bound to the activity around the app's ads SDK (the ads6.AdsApi implementation registered as a
 * service; without one, AdsImpl reports ads as not initialized and each format does nothing).
 */
class AdsComponent(activity: FragmentActivity) {

    val adsApi: AdsApi

    init {
        val services = AppServices.instance
        val component = services as ApplicationComponent
        val sdk = ServiceLoader.load(ads6.AdsApi::class.java, ads6.AdsApi::class.java.classLoader).firstOrNull()
        val environmentInfo = component.extendedEnvironmentInfoProvider.get()
        val scope = services.eventBus
        val main = services.mainScope
        val preferences = DoubleCheck.lazy<android.content.SharedPreferences> {
            activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE)
        }

        val interstitial = InterstitialAdsImpl()
        val rewarded = RewardedAdController()
        val zenmeVia = ZenmeViaImpl(ZenmeViaPreferences(preferences))
        val talbeVio = TalbeVioImpl()
        val splash = SplashAdImpl()
        val gameWallGrid = GameWallGridAdsImpl()
        // The full-screen formats take the activity, the app services and the SDK through setUp.
        val params = InitParams({ activity }, services, activity.lifecycle, { sdk })
        listOf<PelsaViaInitializer>(interstitial, rewarded, zenmeVia, talbeVio, splash, gameWallGrid)
            .forEach { it.setUp(params) }

        adsApi = AdsImpl(
            BannerImpl(scope, main, sdk, activity, environmentInfo),
            AdjustableBannerImpl(scope, main, sdk, activity, environmentInfo),
            interstitial,
            null,
            MediumRectangleImpl(scope, main, sdk, activity),
            rewarded,
            zenmeVia,
            talbeVio,
            IxbeVanImpl(scope, sdk, activity),
            splash,
            NativeAdImpl(scope, main, sdk, activity),
            gameWallGrid,
            sdk,
            activity,
            component.appStateReporterProvider.get(),
            activity.lifecycle,
            services.config,
        )
    }
}
