/*
 * Gathers seven values from the injected sources and a run guard from a static holder. It
 * null-checks those eight values and the ad unit, then passes all nine to the controller
 * constructor in a fixed positional order.
 */
package ads.registry;

import ad.selection.AdSelectionStrategy;
import ad.selection.AdSelectorListener;
import ads.lifecycle.LifecycleObserver;
import ads.talbevio.TalbeVioAdSelectorController;
import ads.presenter.AppServiceBundle;
import app.ads.queue.AdQueue;
import app.ads3.AdapterSource;
import app.flag.AtomicRunGuardFactory;
import app.flag.RunGuard;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import java.beans.PropertyChangeSupport;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a TalbeVioAdSelectorController for the default manual news ad unit. Each get() fetches
 * every dependency again and returns a new controller.
 */
public final class TalbeVioAdControllerFactory implements Factory<AdSelectorListener> {
    public final Provider adAdapterRegistryProvider;
    public final Provider adSelectorRegistryProvider;
    public final Provider adStorageControllerProvider;
    public final Provider appServicesProvider;
    /**
     * This source is a Dagger InstanceFactory, which returns the instance it was created with.
     */
    public final InstanceFactory propertyChangeSupportProvider;
    public final Provider taskExecutorServiceProvider;
    public final Provider lifecycleObserverProvider;

    /**
     * Parameters are assigned by position: provider4 is the async runner, provider5 the service
     * bundle, contextHolder the property change support and provider6 the lifecycle observer.
     */
    public TalbeVioAdControllerFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, InstanceFactory contextHolder, Provider provider6) {
        this.adAdapterRegistryProvider = provider;
        this.adSelectorRegistryProvider = provider2;
        this.adStorageControllerProvider = provider3;
        this.taskExecutorServiceProvider = provider4;
        this.appServicesProvider = provider5;
        this.propertyChangeSupportProvider = contextHolder;
        this.lifecycleObserverProvider = provider6;
    }

    @Override
    public AdSelectorListener get() {
        AdapterSource adapterSource = (AdapterSource) this.adAdapterRegistryProvider.get();
        AdSelectionStrategy adSelectionStrategy = (AdSelectionStrategy) this.adSelectorRegistryProvider.get();
        AdQueue adQueue = (AdQueue) this.adStorageControllerProvider.get();
        AsyncRunner asyncRunner = (AsyncRunner) this.taskExecutorServiceProvider.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        // The run guard always comes from the static holder in AtomicRunGuardFactory, not from a
        // constructor argument.
        RunGuard runGuard = (RunGuard) AtomicRunGuardFactory.Holder.instance.get();
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) this.propertyChangeSupportProvider.get();
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        // All values are fetched before any check, so every provider runs even if an earlier one
        // returned null; the first null in this list fails with its parameter name.
        Intrinsics.checkNotNullParameter(adapterSource, "adAdapterRegistry");
        Intrinsics.checkNotNullParameter(adSelectionStrategy, "adSelectorRegistry");
        Intrinsics.checkNotNullParameter(adQueue, "adStorageController");
        Intrinsics.checkNotNullParameter(asyncRunner, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(runGuard, "componentRunningController");
        Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        Intrinsics.checkNotNullParameter(lifecycleObserver, "lifecycleObserver");
        // The ad unit is a constant rather than an injected value, yet it goes through the same
        // null check under the name adUnit before reaching the controller.
        AdUnits adUnits = AdUnits.DEFAULT_MANUAL_NEWS;
        Intrinsics.checkNotNullParameter(adUnits, "adUnit");
        return new TalbeVioAdSelectorController(adapterSource, adSelectionStrategy, adQueue, asyncRunner, appServices, runGuard, propertyChangeSupport, adUnits, lifecycleObserver);
    }
}
