/*
 * Builds the AdSelectorController for the HOT_SPLASH ad unit from seven stored providers plus a
 * RunGuard from AtomicRunGuardFactory's static holder. AdComponent gives it adStorageG as the
 * queue, caches it with DoubleCheck and pairs it through AdSelectorDisplayFactory with the display
 * controller from HotSplashAdFactory. That display controller works on the same adStorageG
 * instance.
 */
package ads.registry;

import ad.selection.AdSelectionStrategy;
import ad.selection.AdSelectorController;
import ad.selection.AdSelectorListener;
import ads.lifecycle.LifecycleObserver;
import ads.presenter.AppServiceBundle;
import app.ads3.AdapterSource;
import app.ads.queue.AdQueue;
import app.flag.AtomicRunGuardFactory;
import app.flag.RunGuard;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;

import java.beans.PropertyChangeSupport;

public final class HotSplashAdProvider implements dagger.internal.Factory<AdSelectorListener> {
    public final dagger.internal.Provider<AdapterSource> adAdapterRegistryProvider;
    public final dagger.internal.Provider<AdSelectionStrategy> adSelectorRegistryProvider;
    public final dagger.internal.Provider<AdQueue> storageControllerProvider;
    public final dagger.internal.Provider<AsyncRunner> taskExecutorProvider;
    public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;
    /**
     * Named contextHolder in the constructor, but it receives the PropertyChangeSupport holder;
     * get() casts its value to PropertyChangeSupport and fails with ClassCastException for any
     * other type.
     */
    public final dagger.internal.InstanceFactory propertyChangeHolder;
    public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

    public HotSplashAdProvider(dagger.internal.Provider<AdapterSource> provider2, dagger.internal.Provider<AdSelectionStrategy> provider22, dagger.internal.Provider<AdQueue> provider23, dagger.internal.Provider<AsyncRunner> provider24, dagger.internal.Provider<AppServiceBundle> provider25, dagger.internal.InstanceFactory contextHolder, dagger.internal.Provider<LifecycleObserver> provider26) {
        adAdapterRegistryProvider = provider2;
        adSelectorRegistryProvider = provider22;
        storageControllerProvider = provider23;
        taskExecutorProvider = provider24;
        appServicesProvider = provider25;
        propertyChangeHolder = contextHolder;
        lifecycleObserverProvider = provider26;
    }

    @Override
    public final AdSelectorListener get() {
        // Every provider is called before any null check runs, so a null from one does not stop
        // the rest from being requested; the first null in check order throws with its parameter
        // name.
        AdapterSource adAdapterRegistry = adAdapterRegistryProvider.get();
        AdSelectionStrategy adSelectorRegistry = adSelectorRegistryProvider.get();
        AdQueue adStorageController = storageControllerProvider.get();
        AsyncRunner taskExecutorService = taskExecutorProvider.get();
        AppServiceBundle appServices = appServicesProvider.get();
        RunGuard componentRunningController = AtomicRunGuardFactory.Holder.instance.get();
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) propertyChangeHolder.get();
        LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
        // A fixed enum constant, assigned before the checks and not itself null-checked.
        AdUnits adUnit = AdUnits.HOT_SPLASH;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapterRegistry, "adAdapterRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adSelectorRegistry, "adSelectorRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentRunningController, "componentRunningController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lifecycleObserver, "lifecycleObserver");
        // A new controller per call; AdComponent's DoubleCheck wrapper keeps it to one instance
        // per component.
        return new AdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, adUnit, lifecycleObserver);
    }
}
