package ads.registry;

import ad.selection.AdSelectionStrategy;
import ad.selection.AdSelectorListener;
import ads.lifecycle.LifecycleObserver;
import ads.mrec.TtftvMrecAd;
import ads.presenter.AppServiceBundle;
import app.ads3.AdapterSource;
import app.ads.queue.AdQueue;
import app.flag.AtomicRunGuardFactory;
import app.flag.RunGuard;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;

import java.beans.PropertyChangeSupport;

/**
 * Builds the TTFTV MREC selector with the fixed TTFTV_MREC unit. The queue it gets decides which
 * storage the unit reads.
 */
public final class TtftvMrecAdProvider implements gp.c_2<AdSelectorListener> {
    public final gp.e_2<AdapterSource> adAdapterRegistryProvider;
    public final gp.e_2<AdSelectionStrategy> adSelectorRegistryProvider;
    public final gp.e_2<AdQueue> storageControllerProvider;
    public final gp.e_2<AsyncRunner> taskExecutorProvider;
    public final gp.e_2<AppServiceBundle> appServicesProvider;
    public final gp.d_2 propertyChangeHolder;
    public final gp.e_2<LifecycleObserver> lifecycleObserverProvider;

    /**
     * Arguments map positionally to fields. contextHolder is kept as propertyChangeHolder, and
     * AdComponent passes its PropertyChangeSupport holder.
     */
    public TtftvMrecAdProvider(gp.e_2<AdapterSource> provider2, gp.e_2<AdSelectionStrategy> provider22, gp.e_2<AdQueue> provider23, gp.e_2<AsyncRunner> provider24, gp.e_2<AppServiceBundle> provider25, gp.d_2 contextHolder, gp.e_2<LifecycleObserver> provider26) {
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
        AdapterSource adAdapterRegistry = this.adAdapterRegistryProvider.get();
        AdSelectionStrategy adSelectorRegistry = this.adSelectorRegistryProvider.get();
        AdQueue adStorageController = this.storageControllerProvider.get();
        AsyncRunner taskExecutorService = this.taskExecutorProvider.get();
        AppServiceBundle appServices = this.appServicesProvider.get();
        // The run guard comes from the shared AtomicRunGuardFactory holder rather than from a
        // constructor argument.
        RunGuard componentRunningController = AtomicRunGuardFactory.Holder.instance.get();
        // The cast holds only when the holder wraps a PropertyChangeSupport; otherwise each get()
        // throws ClassCastException.
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) this.propertyChangeHolder.a;
        LifecycleObserver lifecycleObserver = this.lifecycleObserverProvider.get();
        xp.m_2.f(adAdapterRegistry, "adAdapterRegistry");
        xp.m_2.f(adSelectorRegistry, "adSelectorRegistry");
        xp.m_2.f(adStorageController, "adStorageController");
        xp.m_2.f(taskExecutorService, "taskExecutorService");
        xp.m_2.f(appServices, "appServices");
        xp.m_2.f(componentRunningController, "componentRunningController");
        xp.m_2.f(propertyChangeSupport, "propertyChangeSupport");
        xp.m_2.f(lifecycleObserver, "lifecycleObserver");
        AdUnits adUnit = AdUnits.TTFTV_MREC;
        xp.m_2.f(adUnit, "adUnit");
        return new TtftvMrecAd(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, adUnit, lifecycleObserver);
    }
}
