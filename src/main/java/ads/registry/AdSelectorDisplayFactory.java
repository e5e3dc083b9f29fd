/*
 * Builds the AdLauncher binding: get asks one provider for an AdSelectorListener and the other for
 * a SplashDisplayController, then combines them in a new AdSelectorDisplay.
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import ads.presenter.AdLauncher;
import splashad.AdSelectorDisplay;
import ads.splash.SplashDisplayController;

public final class AdSelectorDisplayFactory implements dagger.internal.Factory<AdLauncher> {
  public final dagger.internal.Provider<AdSelectorListener> selectorControllerProvider;

  public final dagger.internal.Provider<SplashDisplayController> displayControllerProvider;

  public AdSelectorDisplayFactory(dagger.internal.Provider<AdSelectorListener> selectorControllerProvider,
      dagger.internal.Provider<SplashDisplayController> displayControllerProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.displayControllerProvider = displayControllerProvider;
  }

  @Override
  public AdLauncher get() {
    // Providers are queried selector first, matching the constructor order, and nothing is cached,
    // so each launcher holds whatever both providers return on that call.
    AdSelectorListener selectorController = selectorControllerProvider.get();
    SplashDisplayController displayController = displayControllerProvider.get();
    return new AdSelectorDisplay(selectorController, displayController);
  }
}
