/*
 * Provides an AdSession by pairing an AdSelectorListener with a Presenter in a new MrecSelectorAd,
 * querying the selector provider first and the presenter provider second on every get call.
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import ads.presenter.AdSession;
import mrecad.MrecSelectorAd;
import presentation.Presenter;

public final class MrecSelectorAdFactory implements dagger.internal.Factory<AdSession> {
  public final dagger.internal.Provider<AdSelectorListener> selectorControllerProvider;

  /**
   * Typed as the general Presenter, the same type MrecAdUnitFactory produces.
   */
  public final dagger.internal.Provider<Presenter> mrecDisplayProvider;

  public MrecSelectorAdFactory(dagger.internal.Provider<AdSelectorListener> selectorControllerProvider,
      dagger.internal.Provider<Presenter> mrecDisplayProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.mrecDisplayProvider = mrecDisplayProvider;
  }

  @Override
  public AdSession get() {
    AdSelectorListener selectorController = selectorControllerProvider.get();
    Presenter mrecDisplay = mrecDisplayProvider.get();
    return new MrecSelectorAd(selectorController, mrecDisplay);
  }
}
