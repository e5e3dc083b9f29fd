/*
 * Builds a RewardedAdSelectorController for the rewarded ad unit. Unlike the other controller
 * factories, it draws two AdQueue values, a storage queue and a display queue, from separate
 * providers. It gathers them with the rest of its inputs from eight injected sources and a static
 * run guard holder. All nine values are null-checked before the controller is created with
 * AdUnits.DEFAULT_REWARDED.
 */
package ads.registry;

import ad.selection.AdSelectionStrategy;
import ad.selection.AdSelectorListener;
import ads.lifecycle.LifecycleObserver;
import ads.presenter.AppServiceBundle;
import ads.rewarded.RewardedAdSelectorController;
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

public final class RewardedAdControllerFactory implements Factory<AdSelectorListener> {
    public final Provider adAdapterRegistryProvider;
    public final Provider adDisplayStorageControllerProvider;
    public final Provider adSelectorRegistryProvider;
    public final Provider adStorageControllerProvider;
    public final Provider appServicesProvider;
    /**
     * This is a Dagger InstanceFactory, which returns the one instance it was built with rather
     * than creating values.
     */
    public final InstanceFactory propertyChangeSupportProvider;
    public final Provider taskExecutorServiceProvider;
    public final Provider lifecycleObserverProvider;

    /**
     * The eight sources are stored by position: provider3 is the storage queue, provider4 the
     * display queue, provider5 the async runner, provider6 the service bundle, contextHolder the
     * property change support and provider7 the lifecycle observer.
     */
    public RewardedAdControllerFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, InstanceFactory contextHolder, Provider provider7) {
        this.adAdapterRegistryProvider = provider;
        this.adSelectorRegistryProvider = provider2;
        this.adStorageControllerProvider = provider3;
        this.adDisplayStorageControllerProvider = provider4;
        this.taskExecutorServiceProvider = provider5;
        this.appServicesProvider = provider6;
        this.propertyChangeSupportProvider = contextHolder;
        this.lifecycleObserverProvider = provider7;
    }

    @Override
    public AdSelectorListener get() {
        AdapterSource adapterSource = (AdapterSource) this.adAdapterRegistryProvider.get();
        AdSelectionStrategy adSelectionStrategy = (AdSelectionStrategy) this.adSelectorRegistryProvider.get();
        AdQueue adQueue = (AdQueue) this.adStorageControllerProvider.get();
        // Both queues share the AdQueue type, so only constructor position tells the storage queue
        // from the display queue; swapping provider3 and provider4 would compile and silently swap
        // their roles.
        AdQueue adQueue2 = (AdQueue) this.adDisplayStorageControllerProvider.get();
        AsyncRunner asyncRunner = (AsyncRunner) this.taskExecutorServiceProvider.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        // The run guard comes from the static holder, not from any constructor argument.
        RunGuard runGuard = (RunGuard) AtomicRunGuardFactory.Holder.instance.get();
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) this.propertyChangeSupportProvider.get();
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        // All nine values are fetched first and checked afterwards, so a null from any provider
        // surfaces only after every provider has been called.
        Intrinsics.checkNotNullParameter(adapterSource, "adAdapterRegistry");
        Intrinsics.checkNotNullParameter(adSelectionStrategy, "adSelectorRegistry");
        Intrinsics.checkNotNullParameter(adQueue, "adStorageController");
        Intrinsics.checkNotNullParameter(adQueue2, "adDisplayStorageController");
        Intrinsics.checkNotNullParameter(asyncRunner, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(runGuard, "componentRunningController");
        Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        Intrinsics.checkNotNullParameter(lifecycleObserver, "lifecycleObserver");
        // The display queue is passed right after the storage queue and ahead of the async runner,
        // giving the controller ten arguments in total.
        return new RewardedAdSelectorController(adapterSource, adSelectionStrategy, adQueue, adQueue2, asyncRunner, appServices, runGuard, propertyChangeSupport, AdUnits.DEFAULT_REWARDED, lifecycleObserver);
    }
}
