/*
 * Provides the AdType.TalbeVio binding by building a new TalbeVioAdType around an
 * AdSelectorListener and an ActivityAdLauncher; its shape matches GameWallGridAdFactory2, which
 * does the same for AdType.GameWallGrid.
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import app.ads.display.ActivityAdLauncher;
import com.ixtenix.inventory.navidad.AdType;
import ads.talbevio.TalbeVioAdType;

public final class TalbeVioAdFactory2 implements dagger.internal.Factory<AdType.TalbeVio> {
  /**
   * Supplies the AdSelectorListener; which selector controller fills it is set by the binding, not
   * by this class.
   */
  public final dagger.internal.Provider<AdSelectorListener> selectorControllerProvider;

  /**
   * Named for a display controller, yet it supplies the ActivityAdLauncher, the constructor's
   * second argument.
   */
  public final dagger.internal.Provider<ActivityAdLauncher> displayControllerProvider;

  public TalbeVioAdFactory2(dagger.internal.Provider<AdSelectorListener> selectorControllerProvider,
      dagger.internal.Provider<ActivityAdLauncher> displayControllerProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.displayControllerProvider = displayControllerProvider;
  }

  /**
   * Each call returns a new TalbeVioAdType pairing one selector with one ActivityAdLauncher,
   * fetched in that order.
   */
  @Override
  public AdType.TalbeVio get() {
    AdSelectorListener selectorController = selectorControllerProvider.get();
    ActivityAdLauncher displayController = displayControllerProvider.get();
    return new TalbeVioAdType(selectorController, displayController);
  }
}
