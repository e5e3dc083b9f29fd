/*
 * Builds the listener for the default banner slot. Each get() takes one value from every injected
 * provider and one from the promo display-state holder, then passes them to a BannerController
 * tied to that unit. The providers run in the order get() calls them, and no instance is cached.
 */
package ads.registry;

import ads.banner.BaseBannerContainer;
import ads.banner.BannerAppContainerFactory;
import ads.lifecycle.LifecycleObserver;
import ads.presenter.AppServiceBundle;
import app.adevent.AdEventJson;
import app.ads.display.AdDisplayStrategyProvider;
import app.banner.BannerController;
import app.banner.BannerListener;
import app.banner.BannerStateHandler;
import app.flag.DisplayStateController;
import app.flag.PromoStateFactory;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;

/**
 * Builds the default banner display: a new BannerController on AdUnits.DEFAULT_BANNER per get(), in a new
 * container from the container factory and with a new display state. The queue provider is asked
 * as its siblings ask theirs; the controller reaches the queue through the state handler.
 * Written from AdComponent's call and the sibling display factories (MrecAdUnitFactory).
 */
public final class DefaultBannerFactory implements dagger.internal.Factory<BannerListener> {
    public final dagger.internal.Provider displayStrategyProvider;
    public final dagger.internal.Provider bannerStateHandlerProvider;
    public final dagger.internal.Provider adQueueProvider;
    public final dagger.internal.Provider taskExecutorProvider;
    /**
     * The container factory is typed to the concrete BannerAppContainerFactory, so no other
     * factory can supply the container here.
     */
    public final BannerAppContainerFactory containerFactory;
    public final dagger.internal.Provider appServicesProvider;
    public final dagger.internal.Provider adEventJsonProvider;
    public final dagger.internal.Provider lifecycleObserverProvider;

    /**
     * Only stores the providers. The fetching and casting happen in get(), so construction cannot
     * fail because of a bad binding.
     */
    public DefaultBannerFactory(dagger.internal.Provider displayStrategyProvider, dagger.internal.Provider bannerStateHandlerProvider,
            dagger.internal.Provider adQueueProvider, dagger.internal.Provider taskExecutorProvider, BannerAppContainerFactory containerFactory,
            dagger.internal.Provider appServicesProvider, dagger.internal.Provider adEventJsonProvider,
            dagger.internal.Provider lifecycleObserverProvider) {
        this.displayStrategyProvider = displayStrategyProvider;
        this.bannerStateHandlerProvider = bannerStateHandlerProvider;
        this.adQueueProvider = adQueueProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.containerFactory = containerFactory;
        this.appServicesProvider = appServicesProvider;
        this.adEventJsonProvider = adEventJsonProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public BannerListener get() {
        // Each raw provider result is cast when it is fetched. A mismatched binding throws
        // ClassCastException right there, and the later providers are never called for that get().
        AdDisplayStrategyProvider displayStrategy = (AdDisplayStrategyProvider) displayStrategyProvider.get();
        BannerStateHandler bannerStateHandler = (BannerStateHandler) bannerStateHandlerProvider.get();
        adQueueProvider.get();
        AsyncRunner taskExecutorService = (AsyncRunner) taskExecutorProvider.get();
        BaseBannerContainer container = (BaseBannerContainer) containerFactory.get();
        AppServiceBundle appServices = (AppServiceBundle) appServicesProvider.get();
        AdEventJson adEventJson = (AdEventJson) adEventJsonProvider.get();
        // The display state bypasses the constructor's providers and comes from
        // PromoStateFactory's static holder on every get().
        DisplayStateController displayState = PromoStateFactory.Holder.instance.get();
        LifecycleObserver lifecycleObserver = (LifecycleObserver) lifecycleObserverProvider.get();
        // AdUnits.DEFAULT_BANNER and the BannerAppContainerFactory container are what set this
        // controller apart from the adjustable banner's. The arguments are in BannerController's
        // parameter order, with the unit placed before the display state and the lifecycle
        // observer.
        return new BannerController(displayStrategy, bannerStateHandler, taskExecutorService, container, appServices, adEventJson,
                AdUnits.DEFAULT_BANNER, displayState, lifecycleObserver);
    }
}
