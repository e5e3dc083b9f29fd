/*
 * Provides the AdType.GameWallGrid binding as a new GameWallGridAdType built from an
 * AdSelectorListener and an ActivityAdLauncher, each fetched from its own provider on every get
 * call.
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import app.ads.display.ActivityAdLauncher;
import com.ixtenix.inventory.navidad.AdType;
import gamewallads.GameWallGridAdType;

public final class GameWallGridAdFactory2 implements dagger.internal.Factory<AdType.GameWallGrid> {
  public final dagger.internal.Provider<AdSelectorListener> selectorControllerProvider;

  /**
   * Despite the display-controller name, supplies the ActivityAdLauncher passed as the
   * constructor's second argument.
   */
  public final dagger.internal.Provider<ActivityAdLauncher> displayControllerProvider;

  public GameWallGridAdFactory2(dagger.internal.Provider<AdSelectorListener> selectorControllerProvider,
      dagger.internal.Provider<ActivityAdLauncher> displayControllerProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.displayControllerProvider = displayControllerProvider;
  }

  @Override
  public AdType.GameWallGrid get() {
    // Nothing is cached between calls, so two results share a selector only if that provider
    // returns the same object.
    AdSelectorListener selectorController = selectorControllerProvider.get();
    ActivityAdLauncher displayController = displayControllerProvider.get();
    // The constructor takes the selector first and the launcher second, the same order as
    // TalbeVioAdFactory2.
    return new GameWallGridAdType(selectorController, displayController);
  }
}
