package adapters.primary;

import ads.offline.OfflineAdapterFactoryProvider;
import ads.presenter.AppServiceBundle;
import adapters.AdAdapterFactory;
import adapters.AdapterFilterFactory;

/**
 * AdComponent's provider of the adapter factory it puts first in its factory set: the house
 * (offline) ads' factory, which ads.offline.OfflineAdapterFactoryProvider builds from these same
 * two providers.
 */
public final class PrimaryAdapterFactory implements dagger.internal.Factory<AdAdapterFactory> {
  public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;
  public final dagger.internal.Provider<AdapterFilterFactory> filterFactoryProvider;

  public PrimaryAdapterFactory(dagger.internal.Provider<AppServiceBundle> appServicesProvider,
      dagger.internal.Provider<AdapterFilterFactory> filterFactoryProvider) {
    this.appServicesProvider = appServicesProvider;
    this.filterFactoryProvider = filterFactoryProvider;
  }

  @Override
  public AdAdapterFactory get() {
    return new OfflineAdapterFactoryProvider(appServicesProvider, filterFactoryProvider).get();
  }
}
