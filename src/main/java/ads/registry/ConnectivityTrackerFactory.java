/*
 * Assembles an AdapterFilterFactory from the service bundle, a ConnectivityObserver and an
 * AppStateReporter. Two inputs are held as concrete factory classes rather than the Provider
 * interface, and get calls each of them once per call.
 */
package ads.registry;

import ads.presenter.AppServiceBundle;
import adapters.AdapterFilterFactory;
import app.service.factory.AppStateReporter;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

public final class ConnectivityTrackerFactory implements dagger.internal.Factory<AdapterFilterFactory> {
  public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;

  public final ConnectivityObserverProvider connectivityObserverProvider;

  /**
   * Despite its name, its get yields the AppStateReporter passed third to AdapterFilterFactory.
   */
  public final ConfigStoreFactory performanceTrackerProvider;

  public ConnectivityTrackerFactory(dagger.internal.Provider<AppServiceBundle> appServicesProvider,
      ConnectivityObserverProvider connectivityObserverProvider,
      ConfigStoreFactory performanceTrackerProvider) {
    this.appServicesProvider = appServicesProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
  }

  @Override
  public AdapterFilterFactory get() {
    AppServiceBundle appServices = appServicesProvider.get();
    // Inputs are read in constructor-argument order, matching the AdapterFilterFactory parameters.
    ConnectivityObserver connectivityObserver = connectivityObserverProvider.get();
    AppStateReporter performanceTracker = performanceTrackerProvider.get();
    return new AdapterFilterFactory(appServices, connectivityObserver, performanceTracker);
  }
}
