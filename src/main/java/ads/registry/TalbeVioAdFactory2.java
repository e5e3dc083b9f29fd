package ads.registry;

import ad.selection.AdSelectorListener;
import app.ads.display.ActivityAdLauncher;
import com.ixtenix.inventory.navidad.AdType$TalbeVio;
import ads.talbevio.TalbeVioAdType;

public final class TalbeVioAdFactory2 implements gp.c_2<AdType$TalbeVio> {
  public final gp.e_2<AdSelectorListener> selectorControllerProvider;

  public final gp.e_2<ActivityAdLauncher> displayControllerProvider;

  public TalbeVioAdFactory2(gp.e_2<AdSelectorListener> selectorControllerProvider,
      gp.e_2<ActivityAdLauncher> displayControllerProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.displayControllerProvider = displayControllerProvider;
  }

  /**
   * Each call returns a new TalbeVioAdType pairing one selector with one ActivityAdLauncher,
   * fetched in that order.
   */
  @Override
  public AdType$TalbeVio get() {
    AdSelectorListener selectorController = selectorControllerProvider.get();
    ActivityAdLauncher displayController = displayControllerProvider.get();
    // Same argument types and order as GameWallGridAdFactory2; only the ad type class differs.
    return new TalbeVioAdType(selectorController, displayController);
  }
}
