/*
 * Assembles an AppServiceBundle from six services: inventory config, legislation, analytics, ad
 * provider, app environment and the async runner. The constructor takes the six providers in the
 * same order as the bundle's constructor, and get keeps that order when it reads them.
 * ConnectivityTrackerFactory and the selector, MREC and splash factories all take an
 * AppServiceBundle provider.
 */
package ads.registry;

import ads.presenter.AppServiceBundle;
import app.inventory.network.AdProviderService;
import app.inventory.network.AnalyticsService;
import app.inventory.network.AppEnvironment;
import app.inventory.network.InventoryConfigProvider;
import app.inventory.network.LegislationService;
import core.AsyncRunner;

public final class AppServicesFactory implements dagger.internal.Factory<AppServiceBundle> {
  /**
   * Named for persistence, but supplies the InventoryConfigProvider that the bundle takes as its
   * first argument.
   */
  public final dagger.internal.Provider<InventoryConfigProvider> persistenceServiceProvider;

  public final dagger.internal.Provider<LegislationService> legislationServiceProvider;

  public final dagger.internal.Provider<AnalyticsService> analyticsServiceProvider;

  public final dagger.internal.Provider<AdProviderService> adProviderServiceProvider;

  /**
   * Supplies the AppEnvironment, the bundle's fifth argument, despite the context-service name.
   */
  public final dagger.internal.Provider<AppEnvironment> appContextServiceProvider;

  /**
   * The same AsyncRunner type the selector and splash factories inject separately, so a consumer
   * such as AdSelectorController receives a runner both directly and inside the bundle.
   */
  public final dagger.internal.Provider<AsyncRunner> taskExecutorProvider;

  public AppServicesFactory(
      dagger.internal.Provider<InventoryConfigProvider> persistenceServiceProvider,
      dagger.internal.Provider<LegislationService> legislationServiceProvider,
      dagger.internal.Provider<AnalyticsService> analyticsServiceProvider,
      dagger.internal.Provider<AdProviderService> adProviderServiceProvider,
      dagger.internal.Provider<AppEnvironment> appContextServiceProvider,
      dagger.internal.Provider<AsyncRunner> taskExecutorProvider) {
    this.persistenceServiceProvider = persistenceServiceProvider;
    this.legislationServiceProvider = legislationServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.adProviderServiceProvider = adProviderServiceProvider;
    this.appContextServiceProvider = appContextServiceProvider;
    this.taskExecutorProvider = taskExecutorProvider;
  }

  /**
   * Each call asks each of the six providers once and passes the results to a new AppServiceBundle in
   * field order, with the executor last.
   */
  @Override
  public AppServiceBundle get() {
    // Providers are queried one after another with no caching, so every bundle is built from the
    // values the bindings return on that call.
    InventoryConfigProvider persistenceService = persistenceServiceProvider.get();
    LegislationService legislationService = legislationServiceProvider.get();
    AnalyticsService analyticsService = analyticsServiceProvider.get();
    AdProviderService adProviderService = adProviderServiceProvider.get();
    AppEnvironment appEnvironment = appContextServiceProvider.get();
    AsyncRunner taskExecutorService = taskExecutorProvider.get();
    return new AppServiceBundle(persistenceService, legislationService, analyticsService, adProviderService, appEnvironment, taskExecutorService);
  }
}
