/*
 * Supplies AdAdapterFactory2 instances to the dependency graph by pulling one value from each
 * stored provider and copying the queues into the factory's public fields. The constructor only
 * stores providers; nothing is resolved until get(), which calls them in order, casts each result
 * to AdQueue, builds the factory through its int constructor and then assigns the queues one field
 * at a time. Each get() repeats this work and returns a new factory, so whether two factories hold
 * the same queue objects depends on the providers supplied, not on this class.
 */
package adapters;

import app.ads.queue.AdQueue;

public final class AdAdapterFactoryProvider implements dagger.internal.Factory<AdAdapterFactory2> {
    /**
     * The raw dagger.internal.Provider type carries no element type, so nothing at compile time
     * ties a field to AdQueue; the cast in get() is the only check.
     */
    public final dagger.internal.Provider defaultBannerConfigProvider;
    public final dagger.internal.Provider adjustableBannerConfigProvider;
    public final dagger.internal.Provider interstitialConfigProvider;
    public final dagger.internal.Provider zenmeViaConfigProvider;
    public final dagger.internal.Provider talbeVioConfigProvider;
    public final dagger.internal.Provider ixbeVanConfigProvider;
    public final dagger.internal.Provider rewardedConfigProvider;
    public final dagger.internal.Provider nativeConfigProvider;
    public final dagger.internal.Provider ttftvMrecConfigProvider;
    public final dagger.internal.Provider defaultSplashConfigProvider;
    public final dagger.internal.Provider hotSplashConfigProvider;
    public final dagger.internal.Provider bannerSecondaryConfigProvider;
    public final dagger.internal.Provider adjustableBannerSecondaryConfigProvider;
    public final dagger.internal.Provider interstitialSecondaryConfigProvider;
    public final dagger.internal.Provider newsSecondaryConfigProvider;
    public final dagger.internal.Provider rewardedSecondaryConfigProvider;
    public final dagger.internal.Provider nativeSecondaryConfigProvider;
    public final dagger.internal.Provider ttftvMrecSecondaryConfigProvider;
    public final dagger.internal.Provider splashSecondaryConfigProvider;
    public final dagger.internal.Provider hotSplashSecondaryConfigProvider;
    public final dagger.internal.Provider bannerTertiaryConfigProvider;
    public final dagger.internal.Provider interstitialTertiaryConfigProvider;
    public final dagger.internal.Provider rewardedTertiaryConfigProvider;
    public final dagger.internal.Provider gameWallGridConfigProvider;
    public final dagger.internal.Provider gameWallGridSecondaryConfigProvider;
    public final dagger.internal.Provider hostConfigProvider;

    /**
     * All parameters share one raw type and are matched by position, so passing two providers in
     * swapped order still compiles and puts the wrong queue in the factory. The order here, with
     * the game wall grid pair near the end, differs from the field order in AdAdapterFactory2.
     */
    public AdAdapterFactoryProvider(dagger.internal.Provider defaultBannerConfigProvider, dagger.internal.Provider adjustableBannerConfigProvider,
            dagger.internal.Provider interstitialConfigProvider, dagger.internal.Provider zenmeViaConfigProvider, dagger.internal.Provider talbeVioConfigProvider,
            dagger.internal.Provider ixbeVanConfigProvider, dagger.internal.Provider rewardedConfigProvider, dagger.internal.Provider nativeConfigProvider,
            dagger.internal.Provider ttftvMrecConfigProvider, dagger.internal.Provider defaultSplashConfigProvider, dagger.internal.Provider hotSplashConfigProvider,
            dagger.internal.Provider bannerSecondaryConfigProvider, dagger.internal.Provider adjustableBannerSecondaryConfigProvider,
            dagger.internal.Provider interstitialSecondaryConfigProvider, dagger.internal.Provider newsSecondaryConfigProvider,
            dagger.internal.Provider rewardedSecondaryConfigProvider, dagger.internal.Provider nativeSecondaryConfigProvider,
            dagger.internal.Provider ttftvMrecSecondaryConfigProvider, dagger.internal.Provider splashSecondaryConfigProvider,
            dagger.internal.Provider hotSplashSecondaryConfigProvider, dagger.internal.Provider bannerTertiaryConfigProvider,
            dagger.internal.Provider interstitialTertiaryConfigProvider, dagger.internal.Provider rewardedTertiaryConfigProvider,
            dagger.internal.Provider gameWallGridConfigProvider, dagger.internal.Provider gameWallGridSecondaryConfigProvider,
            dagger.internal.Provider hostConfigProvider) {
        // Only references are stored; no provider is called here, so errors while resolving a
        // queue appear in get(), not at construction.
        this.defaultBannerConfigProvider = defaultBannerConfigProvider;
        this.adjustableBannerConfigProvider = adjustableBannerConfigProvider;
        this.interstitialConfigProvider = interstitialConfigProvider;
        this.zenmeViaConfigProvider = zenmeViaConfigProvider;
        this.talbeVioConfigProvider = talbeVioConfigProvider;
        this.ixbeVanConfigProvider = ixbeVanConfigProvider;
        this.rewardedConfigProvider = rewardedConfigProvider;
        this.nativeConfigProvider = nativeConfigProvider;
        this.ttftvMrecConfigProvider = ttftvMrecConfigProvider;
        this.defaultSplashConfigProvider = defaultSplashConfigProvider;
        this.hotSplashConfigProvider = hotSplashConfigProvider;
        this.bannerSecondaryConfigProvider = bannerSecondaryConfigProvider;
        this.adjustableBannerSecondaryConfigProvider = adjustableBannerSecondaryConfigProvider;
        this.interstitialSecondaryConfigProvider = interstitialSecondaryConfigProvider;
        this.newsSecondaryConfigProvider = newsSecondaryConfigProvider;
        this.rewardedSecondaryConfigProvider = rewardedSecondaryConfigProvider;
        this.nativeSecondaryConfigProvider = nativeSecondaryConfigProvider;
        this.ttftvMrecSecondaryConfigProvider = ttftvMrecSecondaryConfigProvider;
        this.splashSecondaryConfigProvider = splashSecondaryConfigProvider;
        this.hotSplashSecondaryConfigProvider = hotSplashSecondaryConfigProvider;
        this.bannerTertiaryConfigProvider = bannerTertiaryConfigProvider;
        this.interstitialTertiaryConfigProvider = interstitialTertiaryConfigProvider;
        this.rewardedTertiaryConfigProvider = rewardedTertiaryConfigProvider;
        this.gameWallGridConfigProvider = gameWallGridConfigProvider;
        this.gameWallGridSecondaryConfigProvider = gameWallGridSecondaryConfigProvider;
        this.hostConfigProvider = hostConfigProvider;
    }

    /**
     * Resolves every provider, in the order written, before the factory exists. If any provider
     * throws, or returns something that is not an AdQueue and the cast throws ClassCastException,
     * no factory is created. A provider that returns null passes the cast and leaves that field
     * null, which createAdapter then hands straight to a handler.
     */
    @Override
    public AdAdapterFactory2 get() {
        AdQueue defaultBannerConfig = (AdQueue) this.defaultBannerConfigProvider.get();
        AdQueue adjustableBannerConfig = (AdQueue) this.adjustableBannerConfigProvider.get();
        AdQueue interstitialConfig = (AdQueue) this.interstitialConfigProvider.get();
        AdQueue zenmeViaConfig = (AdQueue) this.zenmeViaConfigProvider.get();
        AdQueue talbeVioConfig = (AdQueue) this.talbeVioConfigProvider.get();
        AdQueue ixbeVanConfig = (AdQueue) this.ixbeVanConfigProvider.get();
        AdQueue rewardedConfig = (AdQueue) this.rewardedConfigProvider.get();
        AdQueue nativeConfig = (AdQueue) this.nativeConfigProvider.get();
        AdQueue ttftvMrecConfig = (AdQueue) this.ttftvMrecConfigProvider.get();
        AdQueue defaultSplashConfig = (AdQueue) this.defaultSplashConfigProvider.get();
        AdQueue hotSplashConfig = (AdQueue) this.hotSplashConfigProvider.get();

        // Secondary queues come only for formats that have one; dream bubble has no separate
        // provider because AdAdapterFactory2 gives it the banner secondary.
        AdQueue bannerSecondaryConfig = (AdQueue) this.bannerSecondaryConfigProvider.get();
        AdQueue adjustableBannerSecondaryConfig = (AdQueue) this.adjustableBannerSecondaryConfigProvider.get();
        AdQueue interstitialSecondaryConfig = (AdQueue) this.interstitialSecondaryConfigProvider.get();
        AdQueue newsSecondaryConfig = (AdQueue) this.newsSecondaryConfigProvider.get();
        AdQueue rewardedSecondaryConfig = (AdQueue) this.rewardedSecondaryConfigProvider.get();
        AdQueue nativeSecondaryConfig = (AdQueue) this.nativeSecondaryConfigProvider.get();
        AdQueue ttftvMrecSecondaryConfig = (AdQueue) this.ttftvMrecSecondaryConfigProvider.get();
        AdQueue splashSecondaryConfig = (AdQueue) this.splashSecondaryConfigProvider.get();
        AdQueue hotSplashSecondaryConfig = (AdQueue) this.hotSplashSecondaryConfigProvider.get();

        // Tertiary queues come only for banner, interstitial and rewarded, the only formats
        // AdAdapterFactory2 maps to PreHbSelector, with dream bubble using the banner one.
        AdQueue bannerTertiaryConfig = (AdQueue) this.bannerTertiaryConfigProvider.get();
        AdQueue interstitialTertiaryConfig = (AdQueue) this.interstitialTertiaryConfigProvider.get();
        AdQueue rewardedTertiaryConfig = (AdQueue) this.rewardedTertiaryConfigProvider.get();

        // The game wall grid pair comes last here but maps to ordinary primary and secondary
        // fields, with no tertiary.
        AdQueue gameWallGridConfig = (AdQueue) this.gameWallGridConfigProvider.get();
        AdQueue gameWallGridSecondaryConfig = (AdQueue) this.gameWallGridSecondaryConfigProvider.get();
        Object hostConfig = this.hostConfigProvider.get();

        // The argument is ignored by AdAdapterFactory2; no constructor there takes queues, so they
        // are assigned as fields afterwards.
        AdAdapterFactory2 factory = new AdAdapterFactory2(0);
        // Order of assignment does not matter, since the fields are independent and nothing reads
        // them until createAdapter is called on the returned factory.
        factory.defaultBannerConfig = defaultBannerConfig;
        factory.adjustableBannerConfig = adjustableBannerConfig;
        factory.interstitialConfig = interstitialConfig;
        factory.rewardedConfig = rewardedConfig;
        factory.nativeConfig = nativeConfig;
        factory.ttftvMrecConfig = ttftvMrecConfig;
        factory.defaultSplashConfig = defaultSplashConfig;
        factory.hotSplashConfig = hotSplashConfig;
        factory.zenmeViaConfig = zenmeViaConfig;
        factory.talbeVioConfig = talbeVioConfig;
        factory.ixbeVanConfig = ixbeVanConfig;
        factory.newsSecondaryConfig = newsSecondaryConfig;
        factory.bannerSecondaryConfig = bannerSecondaryConfig;
        factory.adjustableBannerSecondaryConfig = adjustableBannerSecondaryConfig;
        factory.interstitialSecondaryConfig = interstitialSecondaryConfig;
        factory.rewardedSecondaryConfig = rewardedSecondaryConfig;
        factory.nativeSecondaryConfig = nativeSecondaryConfig;
        factory.ttftvMrecSecondaryConfig = ttftvMrecSecondaryConfig;
        factory.splashSecondaryConfig = splashSecondaryConfig;
        factory.hotSplashSecondaryConfig = hotSplashSecondaryConfig;
        factory.bannerTertiaryConfig = bannerTertiaryConfig;
        factory.interstitialTertiaryConfig = interstitialTertiaryConfig;
        factory.rewardedTertiaryConfig = rewardedTertiaryConfig;
        factory.gameWallGridConfig = gameWallGridConfig;
        factory.gameWallGridSecondaryConfig = gameWallGridSecondaryConfig;
        // Every queue field of the factory has been assigned above, so createAdapter can be called
        // on it right away.
        return factory;
    }
}
