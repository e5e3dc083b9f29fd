package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.adevent.AdEventJson;
import com.ixtenix.inventory.api.core.AdUnits;
import ads.presenter.AppServiceBundle;
import core.AsyncRunner;
import splashdisplay.HotSplashDisplayController;
import splashdisplay.SplashDisplayController;

/**
 * Builds splash display controllers that are always bound to a single fixed ad unit.
 */
public final class SplashDisplayFactory implements gp.c_2<SplashDisplayController> {
  public final gp.e_2<AdDisplayStrategyProvider> registryProvider;

  public final gp.e_2<AdResultListener> resultProcessorProvider;

  public final gp.e_2<AsyncRunner> taskExecutorProvider;

  public final gp.e_2<AppServiceBundle> appServicesProvider;

  public final gp.e_2<AdEventJson> adEventUtilProvider;

  public SplashDisplayFactory(gp.e_2<AdDisplayStrategyProvider> registryProvider,
      gp.e_2<AdResultListener> resultProcessorProvider,
      gp.e_2<AsyncRunner> taskExecutorProvider,
      gp.e_2<AppServiceBundle> appServicesProvider,
      gp.e_2<AdEventJson> adEventUtilProvider) {
    this.registryProvider = registryProvider;
    this.resultProcessorProvider = resultProcessorProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
  }

  /**
   * Each call asks every one of the five providers once, in field order, and returns a new
   * HotSplashDisplayController.
   */
  @Override
  public SplashDisplayController get() {
    AdDisplayStrategyProvider adDisplayRegistry = registryProvider.get();
    AdResultListener adUnitResultProcessor = resultProcessorProvider.get();
    AsyncRunner taskExecutorService = taskExecutorProvider.get();
    AppServiceBundle appServices = appServicesProvider.get();
    AdEventJson adEventUtil = adEventUtilProvider.get();
    // The ad unit is fixed to AdUnits.DEFAULT_SPLASH and is not a constructor input, so a splash
    // controller for another unit needs its own factory.
    return new HotSplashDisplayController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_SPLASH);
  }
}
