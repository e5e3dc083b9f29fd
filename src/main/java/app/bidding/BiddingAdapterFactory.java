package app.bidding;

import ads.presenter.AppServiceBundle;
import adapters.AdAdapterFactory;
import adapters.AdapterFilterFactory;

/**
 * AdComponent's provider of the header-bidding networks' adapter factory, which is
 * com.ixtenix.inventory.navidad.adapters.bidding.ExternalBiddingAdAdapterFactory built from these
 * two providers. That factory and its adapters are left out of the build, so get() gives null:
 * DefaultAdapterSource skips a null secondary factory, and header-bidding adapter configs fall back
 * to its primary (external networks') factory.
 */
public final class BiddingAdapterFactory implements dagger.internal.Factory<AdAdapterFactory> {
  public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;
  public final dagger.internal.Provider<AdapterFilterFactory> filterFactoryProvider;

  public BiddingAdapterFactory(dagger.internal.Provider<AppServiceBundle> appServicesProvider,
      dagger.internal.Provider<AdapterFilterFactory> filterFactoryProvider) {
    this.appServicesProvider = appServicesProvider;
    this.filterFactoryProvider = filterFactoryProvider;
  }

  @Override
  public AdAdapterFactory get() {
    return null;
  }
}
