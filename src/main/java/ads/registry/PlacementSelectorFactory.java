/*
 * Dagger factory whose product is typed as a BannerAdPresenter. IxbeVanAdFactory in this package
 * is one factory that produces the Presenter type consumed here.
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import ads.presenter.BannerAdPresenter;
import dagger.internal.Factory;
import dagger.internal.Provider;
import solbelia.IxbeVanAdFacade;
import kotlin.jvm.internal.Intrinsics;
import presentation.Presenter;

/**
 * Combines a selector listener with a presenter in a new IxbeVanAdFacade per get().
 */
public final class PlacementSelectorFactory implements Factory<BannerAdPresenter> {
    public final Provider selectorControllerProvider;
    public final Provider placementDisplayControllerProvider;

    public PlacementSelectorFactory(
            Provider selectorControllerProvider,
            Provider placementDisplayControllerProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.placementDisplayControllerProvider = placementDisplayControllerProvider;
    }

    @Override
    public final BannerAdPresenter get() {
        // Both values are cast on fetch, before the null checks, so a wrong type throws
        // ClassCastException before any null is detected.
        AdSelectorListener selectorController = (AdSelectorListener) this.selectorControllerProvider.get();
        Presenter placementDisplayController = (Presenter) this.placementDisplayControllerProvider.get();
        Intrinsics.checkNotNullParameter(selectorController, "selectorController");
        // This check reports the presenter under the name "displayController" rather than its
        // local name, so error messages use that label.
        Intrinsics.checkNotNullParameter(placementDisplayController, "displayController");
        return new IxbeVanAdFacade(selectorController, placementDisplayController);
    }
}
