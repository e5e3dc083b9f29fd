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

public final class MrecAdUnitFactory implements gp.c_2<Presenter> {
  public final gp.e_2<AdDisplayStrategyProvider> registryProvider;

  public final gp.e_2<AdResultListener> resultProcessorProvider;

  public final gp.e_2<AdQueue> storageControllerProvider;

  public final gp.e_2<AsyncRunner> taskExecutorProvider;

  public final gp.e_2<AppServiceBundle> appServicesProvider;

  public final gp.e_2<AdEventJson> adEventUtilProvider;

  public final gp.e_2<LifecycleObserver> lifecycleObserverProvider;

  public MrecAdUnitFactory(gp.e_2<AdDisplayStrategyProvider> registryProvider,
      gp.e_2<AdResultListener> resultProcessorProvider,
      gp.e_2<AdQueue> storageControllerProvider,
      gp.e_2<AsyncRunner> taskExecutorProvider,
      gp.e_2<AppServiceBundle> appServicesProvider,
      gp.e_2<AdEventJson> adEventUtilProvider,
      gp.e_2<LifecycleObserver> lifecycleObserverProvider) {
    this.registryProvider = registryProvider;
    this.resultProcessorProvider = resultProcessorProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  /**
   * Each call asks every injected provider once. The banner host and the display state controller
   * come from static holders instead, so neither can be replaced through the constructor.
   */
  @Override
  public Presenter get() {
    AdDisplayStrategyProvider adDisplayRegistry = registryProvider.get();
    AdResultListener adUnitResultProcessor = resultProcessorProvider.get();
    AdQueue adStorageController = storageControllerProvider.get();
    AsyncRunner taskExecutorService = taskExecutorProvider.get();
    // Read from MrecBannerFactory.SingletonHolder rather than injected.
    MrecBannerHost mrecAdContainerChoreographer = MrecBannerFactory.SingletonHolder.INSTANCE.get();
    AppServiceBundle appServices = appServicesProvider.get();
    AdEventJson adEventUtil = adEventUtilProvider.get();
    // Read from PromoStateFactory.Holder rather than injected.
    DisplayStateController displayStateController = PromoStateFactory.Holder.instance.get();
    LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
    // The unit is fixed to AdUnits.TTFTV_MREC. The banner host goes in sixth, after adEventUtil,
    // even though it is fetched earlier, so keep this argument order in step with the MrecAdUnit
    // constructor.
    return new MrecAdUnit(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, mrecAdContainerChoreographer, displayStateController, AdUnits.TTFTV_MREC, lifecycleObserver);
  }
}
