/*
 * Builds the SplashDisplayController binding as a new HotSplashDisplayController for
 * AdUnits.DEFAULT_SPLASH. get asks each of five providers once, for the display strategy, result
 * listener, runner, service bundle and event helper, then passes them with the unit constant.
 * Unlike the MREC factory, it takes no AdQueue or LifecycleObserver, and its result is the type
 * AdSelectorDisplayFactory consumes.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.adevent.AdEventJson;
import com.ixtenix.inventory.api.core.AdUnits;
import ads.presenter.AppServiceBundle;
import core.AsyncRunner;
import ads.splash.HotSplashDisplayController;
import ads.splash.SplashDisplayController;

public final class SplashDisplayFactory implements dagger.internal.Factory<SplashDisplayController> {
  public final dagger.internal.Provider<AdDisplayStrategyProvider> registryProvider;

  public final dagger.internal.Provider<AdResultListener> resultProcessorProvider;

  public final dagger.internal.Provider<AsyncRunner> taskExecutorProvider;

  public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;

  public final dagger.internal.Provider<AdEventJson> adEventUtilProvider;

  public SplashDisplayFactory(dagger.internal.Provider<AdDisplayStrategyProvider> registryProvider,
      dagger.internal.Provider<AdResultListener> resultProcessorProvider,
      dagger.internal.Provider<AsyncRunner> taskExecutorProvider,
      dagger.internal.Provider<AppServiceBundle> appServicesProvider,
      dagger.internal.Provider<AdEventJson> adEventUtilProvider) {
    this.registryProvider = registryProvider;
    this.resultProcessorProvider = resultProcessorProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
  }

  @Override
  public SplashDisplayController get() {
    // Providers are read in constructor order and nothing is kept between calls.
    AdDisplayStrategyProvider adDisplayRegistry = registryProvider.get();
    AdResultListener adUnitResultProcessor = resultProcessorProvider.get();
    AsyncRunner taskExecutorService = taskExecutorProvider.get();
    AppServiceBundle appServices = appServicesProvider.get();
    AdEventJson adEventUtil = adEventUtilProvider.get();
    // The unit constant is the last argument here, whereas the MREC and selector factories put
    // theirs before the LifecycleObserver.
    return new HotSplashDisplayController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_SPLASH);
  }
}
