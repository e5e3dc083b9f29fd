/*
 * Builds the AdSelectorController for the TTFTV_MREC ad unit from seven stored providers plus a
 * RunGuard taken from AtomicRunGuardFactory's static holder. AdComponent passes adStorageM as the
 * queue, the one from LifecycleRewardedFactory, and caches this factory with DoubleCheck.
 * MrecSelectorAdFactory then pairs the controller with the presenter built by MrecAdUnitFactory,
 * which works on the same adStorageM instance.
 */
package ads.registry;

import ad.selection.AdSelectionStrategy;
import ad.selection.AdSelectorListener;
import ads.lifecycle.LifecycleObserver;
import ad.selection.AdSelectorController;
import ads.presenter.AppServiceBundle;
import app.ads3.AdapterSource;
import app.ads.queue.AdQueue;
import app.flag.AtomicRunGuardFactory;
import app.flag.RunGuard;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;

import java.beans.PropertyChangeSupport;

public final class TtftvMrecAdProvider implements dagger.internal.Factory<AdSelectorListener> {
    public final dagger.internal.Provider<AdapterSource> adAdapterRegistryProvider;
    public final dagger.internal.Provider<AdSelectionStrategy> adSelectorRegistryProvider;
    public final dagger.internal.Provider<AdQueue> storageControllerProvider;
    public final dagger.internal.Provider<AsyncRunner> taskExecutorProvider;
    public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;
    /**
     * Despite the constructor's contextHolder parameter name, AdComponent supplies the
     * PropertyChangeSupport holder; get() casts its value to PropertyChangeSupport, so another
     * type throws ClassCastException.
     */
    public final dagger.internal.InstanceFactory propertyChangeHolder;
    public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

    public TtftvMrecAdProvider(dagger.internal.Provider<AdapterSource> provider2, dagger.internal.Provider<AdSelectionStrategy> provider22, dagger.internal.Provider<AdQueue> provider23, dagger.internal.Provider<AsyncRunner> provider24, dagger.internal.Provider<AppServiceBundle> provider25, dagger.internal.InstanceFactory contextHolder, dagger.internal.Provider<LifecycleObserver> provider26) {
        this.adAdapterRegistryProvider = provider2;
        this.adSelectorRegistryProvider = provider22;
        this.storageControllerProvider = provider23;
        this.taskExecutorProvider = provider24;
        this.appServicesProvider = provider25;
        this.propertyChangeHolder = contextHolder;
        this.lifecycleObserverProvider = provider26;
    }

    @Override
    public final AdSelectorListener get() {
        // All eight values are obtained before any check, so each provider runs even if an earlier
        // one gave null; the first null in check order then throws naming that parameter.
        AdapterSource adAdapterRegistry = this.adAdapterRegistryProvider.get();
        AdSelectionStrategy adSelectorRegistry = this.adSelectorRegistryProvider.get();
        AdQueue adStorageController = this.storageControllerProvider.get();
        AsyncRunner taskExecutorService = this.taskExecutorProvider.get();
        AppServiceBundle appServices = this.appServicesProvider.get();
        RunGuard componentRunningController = AtomicRunGuardFactory.Holder.instance.get();
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) this.propertyChangeHolder.get();
        LifecycleObserver lifecycleObserver = this.lifecycleObserverProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapterRegistry, "adAdapterRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adSelectorRegistry, "adSelectorRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentRunningController, "componentRunningController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lifecycleObserver, "lifecycleObserver");
        // The only input not taken from a provider; it fixes which ad unit this controller serves.
        AdUnits adUnit = AdUnits.TTFTV_MREC;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        // Each call constructs a fresh controller; sharing comes solely from the DoubleCheck
        // wrapper in AdComponent.
        return new AdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, adUnit, lifecycleObserver);
    }
}
