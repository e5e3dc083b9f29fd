/*
 * Dagger factory that assembles an RtbAdStorageRegistry from eighteen injected sources: fifteen
 * AdQueue providers, one for each placement named by a field, plus an RtbNotifier, an
 * AdapterSource and a PropertyChangeSupport. Each get() pulls one value from every source, casts
 * it to the expected type and passes the values by position to the registry constructor. The
 * factory keeps no state beyond its sources. Whether queues are shared between calls depends on
 * how each provider is scoped.
 */
package adapters;

import app.ads.queue.AdQueue;
import app.ads3.AdapterSource;
import app.rtb.RtbNotifier;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import java.beans.PropertyChangeSupport;

public final class AdapterProvider implements Factory<RtbAdStorageRegistry> {

    /**
     * Fields are listed alphabetically, while the constructor parameters and the registry
     * arguments follow a different order; match them by name, not position.
     */
    public final Provider adAdapterRegistry;
    public final Provider adjustableBannerRtbAdStorage;
    public final Provider defaultZenmeViaRtbAdStorage;
    public final Provider defaultBannerPreRtbAdStorage;
    public final Provider defaultBannerRtbAdStorage;
    public final Provider defaultIxbeVanRtbAdStorage;
    public final Provider defaultGameWallGridRtbAdStorage;
    public final Provider defaultInterstitialPreRtbAdStorage;
    public final Provider defaultInterstitialRtbAdStorage;
    public final Provider defaultTalbeVioRtbAdStorage;
    public final Provider defaultNativeRtbAdStorage;
    public final Provider defaultRewardedPreRtbAdStorage;
    public final Provider defaultRewardedRtbAdStorage;
    public final Provider defaultSplashRtbAdStorage;
    public final Provider hotSplashRtbAdStorage;
    public final Provider rtbNotificationHandler;
    /**
     * Unlike the others this is an InstanceFactory, whose get() returns the one instance it was
     * created with.
     */
    public final InstanceFactory propertySource;
    public final Provider ttftvMrecRtbAdStorage;

    /**
     * Every parameter but the last has the raw Provider type, so swapping two arguments still
     * compiles but puts the wrong queue in a slot; callers must keep this exact order.
     */
    public AdapterProvider(Provider defaultBannerRtbAdStorage, Provider adjustableBannerRtbAdStorage, Provider defaultInterstitialRtbAdStorage, Provider defaultRewardedRtbAdStorage, Provider ttftvMrecRtbAdStorage, Provider defaultNativeRtbAdStorage, Provider defaultSplashRtbAdStorage, Provider hotSplashRtbAdStorage, Provider defaultZenmeViaRtbAdStorage, Provider defaultTalbeVioRtbAdStorage, Provider defaultIxbeVanRtbAdStorage, Provider defaultBannerPreRtbAdStorage, Provider defaultInterstitialPreRtbAdStorage, Provider defaultRewardedPreRtbAdStorage, Provider defaultGameWallGridRtbAdStorage, Provider rtbNotificationHandler, Provider adAdapterRegistry, InstanceFactory propertySource) {
        this.defaultBannerRtbAdStorage = defaultBannerRtbAdStorage;
        this.adjustableBannerRtbAdStorage = adjustableBannerRtbAdStorage;
        this.defaultInterstitialRtbAdStorage = defaultInterstitialRtbAdStorage;
        this.defaultRewardedRtbAdStorage = defaultRewardedRtbAdStorage;
        this.ttftvMrecRtbAdStorage = ttftvMrecRtbAdStorage;
        this.defaultNativeRtbAdStorage = defaultNativeRtbAdStorage;
        this.defaultSplashRtbAdStorage = defaultSplashRtbAdStorage;
        this.hotSplashRtbAdStorage = hotSplashRtbAdStorage;
        this.defaultZenmeViaRtbAdStorage = defaultZenmeViaRtbAdStorage;
        this.defaultTalbeVioRtbAdStorage = defaultTalbeVioRtbAdStorage;
        this.defaultIxbeVanRtbAdStorage = defaultIxbeVanRtbAdStorage;
        this.defaultBannerPreRtbAdStorage = defaultBannerPreRtbAdStorage;
        this.defaultInterstitialPreRtbAdStorage = defaultInterstitialPreRtbAdStorage;
        this.defaultRewardedPreRtbAdStorage = defaultRewardedPreRtbAdStorage;
        this.defaultGameWallGridRtbAdStorage = defaultGameWallGridRtbAdStorage;
        this.rtbNotificationHandler = rtbNotificationHandler;
        this.adAdapterRegistry = adAdapterRegistry;
        this.propertySource = propertySource;
    }

    @Override // dagger.internal.Factory
    public RtbAdStorageRegistry get() {
        Object obj = this.defaultBannerRtbAdStorage.get();
        // The raw Provider type leaves this cast unchecked until runtime, so a provider bound to
        // something other than an AdQueue fails here with ClassCastException.
        AdQueue adQueue = (AdQueue) obj;
        Object obj2 = this.adjustableBannerRtbAdStorage.get();
        AdQueue adQueue2 = (AdQueue) obj2;
        Object obj3 = this.defaultInterstitialRtbAdStorage.get();
        AdQueue adQueue3 = (AdQueue) obj3;
        Object obj4 = this.defaultRewardedRtbAdStorage.get();
        AdQueue adQueue4 = (AdQueue) obj4;
        Object obj5 = this.ttftvMrecRtbAdStorage.get();
        AdQueue adQueue5 = (AdQueue) obj5;
        Object obj6 = this.defaultNativeRtbAdStorage.get();
        AdQueue adQueue6 = (AdQueue) obj6;
        Object obj7 = this.defaultSplashRtbAdStorage.get();
        AdQueue adQueue7 = (AdQueue) obj7;
        Object obj8 = this.hotSplashRtbAdStorage.get();
        AdQueue adQueue8 = (AdQueue) obj8;
        Object obj9 = this.defaultZenmeViaRtbAdStorage.get();
        AdQueue adQueue9 = (AdQueue) obj9;
        Object obj10 = this.defaultTalbeVioRtbAdStorage.get();
        AdQueue adQueue10 = (AdQueue) obj10;
        Object obj11 = this.defaultIxbeVanRtbAdStorage.get();
        AdQueue adQueue11 = (AdQueue) obj11;
        Object obj12 = this.defaultBannerPreRtbAdStorage.get();
        AdQueue adQueue12 = (AdQueue) obj12;
        Object obj13 = this.defaultInterstitialPreRtbAdStorage.get();
        AdQueue adQueue13 = (AdQueue) obj13;
        Object obj14 = this.defaultRewardedPreRtbAdStorage.get();
        AdQueue adQueue14 = (AdQueue) obj14;
        Object obj15 = this.defaultGameWallGridRtbAdStorage.get();
        AdQueue adQueue15 = (AdQueue) obj15;
        Object obj16 = this.rtbNotificationHandler.get();
        // The notifier and the adapter source come after the fifteen queues and go through the
        // same unchecked cast.
        RtbNotifier rtbNotifier = (RtbNotifier) obj16;
        Object obj17 = this.adAdapterRegistry.get();
        AdapterSource adapterSource = (AdapterSource) obj17;
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) this.propertySource.get();
        // Argument order: the fifteen queues from defaultBanner through defaultGameWallGrid, as
        // fetched above, then the notifier, the adapter source and the property change support.
        return new RtbAdStorageRegistry(adQueue, adQueue2, adQueue3, adQueue4, adQueue5, adQueue6, adQueue7, adQueue8, adQueue9, adQueue10, adQueue11, adQueue12, adQueue13, adQueue14, adQueue15, rtbNotifier, adapterSource, propertyChangeSupport);
    }
}
