/*
 * Builds the Presenter for the AdUnits.TTFTV_MREC unit as a new MrecAdUnit. Seven injected
 * providers feed get, and two further collaborators, an MrecBannerHost and a
 * DisplayStateController, come from static holders of MrecBannerFactory and PromoStateFactory. The
 * display strategy and result listener it reads are the types produced by the AdDisplayRegistry
 * and AdUnitResultProcessor factories.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import ads.presenter.AppServiceBundle;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.ads.mrec.MrecBannerFactory;
import app.ads.mrec.MrecBannerHost;
import app.ads.queue.AdQueue;
import app.adevent.AdEventJson;
import app.flag.DisplayStateController;
import app.flag.PromoStateFactory;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;
import presentation.MrecAdUnit;
import presentation.Presenter;

public final class MrecAdUnitFactory implements dagger.internal.Factory<Presenter> {
  public final dagger.internal.Provider<AdDisplayStrategyProvider> registryProvider;

  public final dagger.internal.Provider<AdResultListener> resultProcessorProvider;

  public final dagger.internal.Provider<AdQueue> storageControllerProvider;

  public final dagger.internal.Provider<AsyncRunner> taskExecutorProvider;

  public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;

  public final dagger.internal.Provider<AdEventJson> adEventUtilProvider;

  public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

  public MrecAdUnitFactory(dagger.internal.Provider<AdDisplayStrategyProvider> registryProvider,
      dagger.internal.Provider<AdResultListener> resultProcessorProvider,
      dagger.internal.Provider<AdQueue> storageControllerProvider,
      dagger.internal.Provider<AsyncRunner> taskExecutorProvider,
      dagger.internal.Provider<AppServiceBundle> appServicesProvider,
      dagger.internal.Provider<AdEventJson> adEventUtilProvider,
      dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.registryProvider = registryProvider;
    this.resultProcessorProvider = resultProcessorProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  @Override
  public Presenter get() {
    // Each provider is asked once per call, and nothing is cached, so every MrecAdUnit gets the
    // values the bindings return on that call.
    AdDisplayStrategyProvider adDisplayRegistry = registryProvider.get();
    AdResultListener adUnitResultProcessor = resultProcessorProvider.get();
    AdQueue adStorageController = storageControllerProvider.get();
    AsyncRunner taskExecutorService = taskExecutorProvider.get();
    // Taken from MrecBannerFactory's static singleton holder, so this factory's constructor cannot
    // substitute another banner host.
    MrecBannerHost mrecAdContainerChoreographer = MrecBannerFactory.SingletonHolder.INSTANCE.get();
    AppServiceBundle appServices = appServicesProvider.get();
    AdEventJson adEventUtil = adEventUtilProvider.get();
    // Likewise read from PromoStateFactory's static holder on every call rather than injected.
    DisplayStateController displayStateController = PromoStateFactory.Holder.instance.get();
    LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
    // Constructor order differs from fetch order: the banner host goes sixth after the
    // AdEventJson, the display state controller seventh, the unit constant eighth and the
    // LifecycleObserver last.
    return new MrecAdUnit(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, mrecAdContainerChoreographer, displayStateController, AdUnits.TTFTV_MREC, lifecycleObserver);
  }
}
