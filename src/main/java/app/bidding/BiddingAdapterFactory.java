package app.bidding;

import ads.presenter.AppServiceBundle;
import adapters.AdAdapterFactory;
import adapters.AdapterFilterFactory;
import com.ixtenix.inventory.navidad.adapters.bidding.ExternalBiddingAdAdapterFactory;

/**
 * AdComponent's provider of the header-bidding external networks' adapter factory
 * (ExternalBiddingAdAdapterFactory), built from these two providers: DefaultAdapterSource's
 * secondary factory, which takes the HB and HB_RENDERER configs of the networks it migrated.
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
    return new ExternalBiddingAdAdapterFactory(appServicesProvider.get(), filterFactoryProvider.get());
  }
}
