package ads.registry;

import ad.selection.AdSelectorListener;
import ads.presenter.AdSession;
import mrecad.MrecSelectorAd;
import presentation.Presenter;

public final class MrecSelectorAdFactory implements gp.c_2<AdSession> {
  public final gp.e_2<AdSelectorListener> selectorControllerProvider;

  public final gp.e_2<Presenter> mrecDisplayProvider;

  public MrecSelectorAdFactory(gp.e_2<AdSelectorListener> selectorControllerProvider,
      gp.e_2<Presenter> mrecDisplayProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.mrecDisplayProvider = mrecDisplayProvider;
  }

  /**
   * Each call returns a new MrecSelectorAd that combines one selector with one Presenter, both
   * taken once from their providers.
   */
  @Override
  public AdSession get() {
    AdSelectorListener selectorController = selectorControllerProvider.get();
    Presenter mrecDisplay = mrecDisplayProvider.get();
    return new MrecSelectorAd(selectorController, mrecDisplay);
  }
}
