package ads.registry;

import ad.selection.AdSelectorListener;
import app.ads.display.ActivityAdLauncher;
import com.ixtenix.inventory.navidad.AdType$GameWallGrid;
import gamewallads.GameWallGridAdType;

public final class GameWallGridAdFactory2 implements gp.c_2<AdType$GameWallGrid> {
  public final gp.e_2<AdSelectorListener> selectorControllerProvider;

  public final gp.e_2<ActivityAdLauncher> displayControllerProvider;

  public GameWallGridAdFactory2(gp.e_2<AdSelectorListener> selectorControllerProvider,
      gp.e_2<ActivityAdLauncher> displayControllerProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.displayControllerProvider = displayControllerProvider;
  }

  /**
   * Each call returns a new GameWallGridAdType pairing one selector with one ActivityAdLauncher,
   * fetched in that order.
   */
  @Override
  public AdType$GameWallGrid get() {
    AdSelectorListener selectorController = selectorControllerProvider.get();
    ActivityAdLauncher displayController = displayControllerProvider.get();
    // The constructor takes the selector first and the launcher second, the same order as
    // TalbeVioAdFactory2.
    return new GameWallGridAdType(selectorController, displayController);
  }
}
