/*
 * Builds the AdSelectorController for the DEFAULT_GAME_WALL_GRID ad unit. The constructor only
 * stores seven providers. get() pulls one value from each, adds a RunGuard from
 * AtomicRunGuardFactory's static holder, null-checks all of them and passes them with the fixed ad
 * unit to AdSelectorController. AdComponent supplies adStorageK as the queue and wraps this
 * factory in DoubleCheck, so one controller exists per component, which GameWallGridAdFactory2
 * pairs with its launcher.
 */
package ads.registry;

import ad.selection.AdSelectionStrategy;
import ad.selection.AdSelectorListener;
import ad.selection.AdSelectorController;
import ads.lifecycle.LifecycleObserver;
import ads.presenter.AppServiceBundle;
import app.ads3.AdapterSource;
import app.ads.queue.AdQueue;
import app.flag.AtomicRunGuardFactory;
import app.flag.RunGuard;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;

import java.beans.PropertyChangeSupport;

public final class GameWallGridAdProvider implements dagger.internal.Factory<AdSelectorListener> {
    public final dagger.internal.Provider<AdapterSource> adAdapterRegistryProvider;
    public final dagger.internal.Provider<AdSelectionStrategy> adSelectorRegistryProvider;
    public final dagger.internal.Provider<AdQueue> storageControllerProvider;
    public final dagger.internal.Provider<AsyncRunner> taskExecutorProvider;
    public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;
    /**
     * The constructor parameter is named contextHolder, but AdComponent passes the
     * PropertyChangeSupport holder; get() casts the held value to PropertyChangeSupport, so a
     * holder of any other type would fail there with ClassCastException.
     */
    public final dagger.internal.InstanceFactory propertyChangeHolder;
    public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

    public GameWallGridAdProvider(dagger.internal.Provider<AdapterSource> adapterSourceProvider, dagger.internal.Provider<AdSelectionStrategy> adSelectionStrategyProvider, dagger.internal.Provider<AdQueue> adQueueProvider, dagger.internal.Provider<AsyncRunner> asyncRunnerProvider, dagger.internal.Provider<AppServiceBundle> appServicesProvider, dagger.internal.InstanceFactory contextHolder, dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.adAdapterRegistryProvider = adapterSourceProvider;
        this.adSelectorRegistryProvider = adSelectionStrategyProvider;
        this.storageControllerProvider = adQueueProvider;
        this.taskExecutorProvider = asyncRunnerProvider;
        this.appServicesProvider = appServicesProvider;
        this.propertyChangeHolder = contextHolder;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public AdSelectorListener get() {
        // All eight values are fetched before any is checked, so every provider is called even if
        // an earlier one returns null; the first null in check order then throws with that
        // parameter's name.
        AdapterSource adAdapterRegistry = adAdapterRegistryProvider.get();
        AdSelectionStrategy adSelectorRegistry = adSelectorRegistryProvider.get();
        AdQueue adStorageController = storageControllerProvider.get();
        AsyncRunner taskExecutorService = taskExecutorProvider.get();
        AppServiceBundle appServices = appServicesProvider.get();
        RunGuard componentRunningController = AtomicRunGuardFactory.Holder.instance.get();
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) propertyChangeHolder.get();
        LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapterRegistry, "adAdapterRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adSelectorRegistry, "adSelectorRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentRunningController, "componentRunningController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lifecycleObserver, "lifecycleObserver");
        // This fixed ad unit is what sets this factory apart from HotSplashAdProvider and
        // TtftvMrecAdProvider, which build the same controller type.
        AdUnits adUnit = AdUnits.DEFAULT_GAME_WALL_GRID;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        // Each call makes a new controller; reuse comes only from the DoubleCheck wrapper that
        // AdComponent applies.
        return new AdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, adUnit, lifecycleObserver);
    }
}
