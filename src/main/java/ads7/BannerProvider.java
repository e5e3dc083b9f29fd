/*
 * Dagger factory that assembles an AdsImpl from seventeen dependencies: banners, interstitials,
 * medium rectangles, native and splash ads, a game wall grid, the ads API, app state reporting and
 * configuration. Each get() call asks every provider for its value in a fixed order, casts each
 * value to the type AdsImpl expects, and passes them all to a new AdsImpl. Nothing is cached here,
 * so every call builds a fresh AdsImpl. Whether its dependencies are shared depends on how the
 * injected providers are scoped.
 */
package ads7;

import androidx.fragment.app.p_2;

import com.ixtenix.felis.ads.banner.AdjustableBanner;
import com.ixtenix.felis.ads.banner.Banner;
import com.ixtenix.felis.ads.ixbevan.IxbeVan;
import com.ixtenix.felis.ads.mrec.MediumRectangle;
import com.ixtenix.felis.ads.nat.NativeAd;
import com.ixtenix.felis.core.config.Config;

import ads.Services.AppStateReporterProvider;
import ads.Services.ConfigProvider;

import ads3.InterstitialAds;

import ads4.SplashAds;

import ads6.AdsApi;

import app.zenmevia.ZenmeViaAds;

import app.context.GameWallGridAds;

import app.context2.TalbeVio;

import app.service.factory.AppStateReporter;

import pelsavia.FelisPelsaVia;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class BannerProvider implements Factory<AdsImpl> {
    /**
     * These raw Provider fields carry no type argument, so the type each one must supply is set
     * only by its cast in get(), not by the field name.
     */
    public final Provider bannerProvider;
    public final Provider adjustableBannerProvider;
    public final Provider adSurfaceProvider;
    public final Provider adSurfaceProviderAlt;
    public final Provider mediumRectangleProvider;
    public final Provider adapterProvider;
    public final Provider ixbeVanAdProvider;
    public final Provider nativeAdProvider;
    public final Provider ixbeVanProvider;
    public final Provider nativeAdsProvider;
    public final Provider nativeAdProviderAlt;
    public final Provider gameWallGridAdsProvider;
    public final Provider adsApiProvider;
    public final InstanceFactory fragmentManagerHolder;
    public final AppStateReporterProvider appStateReporterProvider;
    public final InstanceFactory lifecycleHolder;
    public final ConfigProvider configProvider;

    /**
     * The constructor only stores each argument in its field, in parameter order; no provider is
     * queried until get() runs.
     */
    public BannerProvider(Provider provider2, Provider provider22, Provider provider23, Provider provider24, Provider provider25, Provider provider26, Provider provider27, Provider provider28, Provider provider29, Provider provider210, Provider provider211, Provider provider212, Provider provider213, InstanceFactory contextHolder, AppStateReporterProvider appStateReporterProvider, InstanceFactory contextHolder2, ConfigProvider configProvider2) {
        this.bannerProvider = provider2;
        this.adjustableBannerProvider = provider22;
        this.adSurfaceProvider = provider23;
        this.adSurfaceProviderAlt = provider24;
        this.mediumRectangleProvider = provider25;
        this.adapterProvider = provider26;
        this.ixbeVanAdProvider = provider27;
        this.nativeAdProvider = provider28;
        this.ixbeVanProvider = provider29;
        this.nativeAdsProvider = provider210;
        this.nativeAdProviderAlt = provider211;
        this.gameWallGridAdsProvider = provider212;
        this.adsApiProvider = provider213;
        this.fragmentManagerHolder = contextHolder;
        this.appStateReporterProvider = appStateReporterProvider;
        this.lifecycleHolder = contextHolder2;
        this.configProvider = configProvider2;
    }

    /**
     * Providers are called top to bottom, so any side effects happen in this order, and if any
     * call or cast throws, no AdsImpl is built. For example, adSurfaceProvider and
     * adSurfaceProviderAlt must both supply InterstitialAds, or a ClassCastException ends the
     * call.
     */
    @Override public final AdsImpl get() {
        Banner banner = (Banner) this.bannerProvider.get();
        AdjustableBanner adjustableBanner = (AdjustableBanner) this.adjustableBannerProvider.get();
        InterstitialAds interstitialAds = (InterstitialAds) this.adSurfaceProvider.get();
        InterstitialAds interstitialAds2 = (InterstitialAds) this.adSurfaceProviderAlt.get();
        MediumRectangle mediumRectangle = (MediumRectangle) this.mediumRectangleProvider.get();
        // adapterProvider yields FelisPelsaVia, ixbeVanAdProvider ZenmeViaAds,
        // nativeAdProvider TalbeVio and nativeAdsProvider SplashAds.
        FelisPelsaVia felisPelsaVia = (FelisPelsaVia) this.adapterProvider.get();
        ZenmeViaAds zenmeViaAds = (ZenmeViaAds) this.ixbeVanAdProvider.get();
        TalbeVio talbeVio = (TalbeVio) this.nativeAdProvider.get();
        IxbeVan ixbeVan = (IxbeVan) this.ixbeVanProvider.get();
        SplashAds splashAds = (SplashAds) this.nativeAdsProvider.get();
        NativeAd nativeAd = (NativeAd) this.nativeAdProviderAlt.get();
        GameWallGridAds gameWallGridAds = (GameWallGridAds) this.gameWallGridAdsProvider.get();
        AdsApi api = (AdsApi) this.adsApiProvider.get();
        p_2 fragmentManager = (p_2) this.fragmentManagerHolder.a;
        AppStateReporter appStateReporter = (AppStateReporter) this.appStateReporterProvider.get();
        // The name is written fully qualified because the simple name p_2 already refers to the
        // androidx.fragment.app import in this file.
        androidx.lifecycle.p_2 lifecycle = (androidx.lifecycle.p_2) this.lifecycleHolder.a;
        Config config2 = (Config) this.configProvider.get();
        // Argument order must match the AdsImpl constructor exactly; several parameters share a
        // type, such as the two InterstitialAds, so a swap would still compile.
        AdsImpl adsImpl = new AdsImpl(banner, adjustableBanner, interstitialAds, interstitialAds2, mediumRectangle, felisPelsaVia, zenmeViaAds, talbeVio, ixbeVan, splashAds, nativeAd, gameWallGridAds, api, fragmentManager, appStateReporter, lifecycle, config2);
        return adsImpl;
    }
}
