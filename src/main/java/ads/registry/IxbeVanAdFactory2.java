/*
 * Produces an AdSelectorListener as a new IxbeVanAdSelectorController tied to
 * AdUnits.DEFAULT_DREAM_BUBBLE. get reads six typed providers, casts the value of the
 * InstanceFactory to PropertyChangeSupport and takes a RunGuard from AtomicRunGuardFactory's
 * static holder, then passes all eight plus the unit constant in the same order as the banner
 * factories. Only the controller class and the constant differ from them.
 */
package ads.registry;

import ad.selection.AdSelectionStrategy;
import ad.selection.AdSelectorListener;
import app.ads3.AdapterSource;
import app.ads.queue.AdQueue;
import app.flag.AtomicRunGuardFactory;
import app.flag.RunGuard;
import com.ixtenix.inventory.api.core.AdUnits;
import ads.lifecycle.LifecycleObserver;
import ads.presenter.AppServiceBundle;
import core.AsyncRunner;
import solbelia.IxbeVanAdSelectorController;
import java.beans.PropertyChangeSupport;

public final class IxbeVanAdFactory2 implements dagger.internal.Factory<AdSelectorListener> {
  public final dagger.internal.Provider<AdapterSource> adAdapterRegistryProvider;

  public final dagger.internal.Provider<AdSelectionStrategy> adSelectorRegistryProvider;

  public final dagger.internal.Provider<AdQueue> storageControllerProvider;

  public final dagger.internal.Provider<AsyncRunner> taskExecutorProvider;

  public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;

  /**
   * Untyped holder read once per get call and cast to PropertyChangeSupport; a value of any other
   * type makes get throw ClassCastException.
   */
  public final dagger.internal.InstanceFactory propertyChangeHolder;

  public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

  public IxbeVanAdFactory2(dagger.internal.Provider<AdapterSource> adAdapterRegistryProvider,
      dagger.internal.Provider<AdSelectionStrategy> adSelectorRegistryProvider,
      dagger.internal.Provider<AdQueue> storageControllerProvider,
      dagger.internal.Provider<AsyncRunner> taskExecutorProvider,
      dagger.internal.Provider<AppServiceBundle> appServicesProvider,
      dagger.internal.InstanceFactory propertyChangeHolder,
      dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.adAdapterRegistryProvider = adAdapterRegistryProvider;
    this.adSelectorRegistryProvider = adSelectorRegistryProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.appServicesProvider = appServicesProvider;
    this.propertyChangeHolder = propertyChangeHolder;
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  @Override
  public AdSelectorListener get() {
    AdapterSource adAdapterRegistry = adAdapterRegistryProvider.get();
    AdSelectionStrategy adSelectorRegistry = adSelectorRegistryProvider.get();
    // Each provider is queried once per call, in field order, so a new controller gets whatever
    // each binding returns at that moment.
    AdQueue adStorageController = storageControllerProvider.get();
    AsyncRunner taskExecutorService = taskExecutorProvider.get();
    AppServiceBundle appServices = appServicesProvider.get();
    // The RunGuard bypasses the constructor's providers and is taken from the shared static holder
    // each time.
    RunGuard componentRunningController = AtomicRunGuardFactory.Holder.instance.get();
    PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) propertyChangeHolder.get();
    LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
    // IxbeVanAdSelectorController takes the same nine-argument list as AdSelectorController, with
    // the unit constant eighth, ahead of the LifecycleObserver.
    return new IxbeVanAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_DREAM_BUBBLE, lifecycleObserver);
  }
}
