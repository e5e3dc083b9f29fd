package ads.registry;

import ads.presenter.AppServiceBundle;
import app.inventory.network.AdProviderService;
import app.inventory.network.AnalyticsService;
import app.inventory.network.AppEnvironment;
import app.inventory.network.InventoryConfigProvider;
import app.inventory.network.LegislationService;
import core.AsyncRunner;

public final class AppServicesFactory implements gp.c_2<AppServiceBundle> {
  /**
   * Some field names do not follow the types they supply: this one yields an
   * InventoryConfigProvider and appContextServiceProvider yields an AppEnvironment. Match by type
   * when editing.
   */
  public final gp.e_2<InventoryConfigProvider> persistenceServiceProvider;

  public final gp.e_2<LegislationService> legislationServiceProvider;

  public final gp.e_2<AnalyticsService> analyticsServiceProvider;

  public final gp.e_2<AdProviderService> adProviderServiceProvider;

  public final gp.e_2<AppEnvironment> appContextServiceProvider;

  public final gp.e_2<AsyncRunner> taskExecutorProvider;

  public AppServicesFactory(
      gp.e_2<InventoryConfigProvider> persistenceServiceProvider,
      gp.e_2<LegislationService> legislationServiceProvider,
      gp.e_2<AnalyticsService> analyticsServiceProvider,
      gp.e_2<AdProviderService> adProviderServiceProvider,
      gp.e_2<AppEnvironment> appContextServiceProvider,
      gp.e_2<AsyncRunner> taskExecutorProvider) {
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
    InventoryConfigProvider persistenceService = persistenceServiceProvider.get();
    LegislationService legislationService = legislationServiceProvider.get();
    AnalyticsService analyticsService = analyticsServiceProvider.get();
    AdProviderService adProviderService = adProviderServiceProvider.get();
    AppEnvironment appEnvironment = appContextServiceProvider.get();
    AsyncRunner taskExecutorService = taskExecutorProvider.get();
    return new AppServiceBundle(persistenceService, legislationService, analyticsService, adProviderService, appEnvironment, taskExecutorService);
  }
}
