package ads.registry;

import ad.selection.AdSelectorListener;
import ads.presenter.AdLauncher;
import splashad.AdSelectorDisplay;
import splashdisplay.SplashDisplayController;

public final class AdSelectorDisplayFactory implements gp.c_2<AdLauncher> {
  public final gp.e_2<AdSelectorListener> selectorControllerProvider;

  public final gp.e_2<SplashDisplayController> displayControllerProvider;

  public AdSelectorDisplayFactory(gp.e_2<AdSelectorListener> selectorControllerProvider,
      gp.e_2<SplashDisplayController> displayControllerProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.displayControllerProvider = displayControllerProvider;
  }

  /**
   * Each call returns a new AdSelectorDisplay that joins one selector with one
   * SplashDisplayController, both fetched fresh from their providers.
   */
  @Override
  public AdLauncher get() {
    AdSelectorListener selectorController = selectorControllerProvider.get();
    SplashDisplayController displayController = displayControllerProvider.get();
    return new AdSelectorDisplay(selectorController, displayController);
  }
}
