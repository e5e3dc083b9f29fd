package adapters.external;

import ads.presenter.AppServiceBundle;
import adapters.AdAdapterFactory;
import adapters.AdapterFilterFactory;

/**
 * AdComponent's provider of the external networks' adapter factory: each get() builds a new
 * NavidAdapterFactory from one lookup of each provider.
 */
public final class ExternalAdapterFactory implements dagger.internal.Factory<AdAdapterFactory> {
  public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;
  public final dagger.internal.Provider<AdapterFilterFactory> filterFactoryProvider;

  public ExternalAdapterFactory(dagger.internal.Provider<AppServiceBundle> appServicesProvider,
      dagger.internal.Provider<AdapterFilterFactory> filterFactoryProvider) {
    this.appServicesProvider = appServicesProvider;
    this.filterFactoryProvider = filterFactoryProvider;
  }

  @Override
  public AdAdapterFactory get() {
    return new NavidAdapterFactory(appServicesProvider.get(), filterFactoryProvider.get());
  }
}
