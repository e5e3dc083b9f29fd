/*
 * Dagger factory that combines an AdSelectorListener and a BannerListener into a new
 * AdShowController, which it returns as an AdPresenter, on every get().
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import ads.presenter.AdPresenter;
import app.ads4.AdShowController;
import app.banner.BannerListener;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AdSelectorBindingFactory implements Factory<AdPresenter> {

    public final Provider selectorControllerProvider;
    public final Provider displayControllerProvider;

    public AdSelectorBindingFactory(
            Provider selectorControllerProvider,
            Provider displayControllerProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
    }

    @Override
    public final AdPresenter get() {
        // Both dependencies are fetched and cast before either null check, so a provider returning
        // the wrong type throws ClassCastException first. A null passes the cast and is rejected
        // by the checks below under its parameter name.
        AdSelectorListener selectorController = (AdSelectorListener) this.selectorControllerProvider.get();
        BannerListener displayController = (BannerListener) this.displayControllerProvider.get();
        Intrinsics.checkNotNullParameter(selectorController, "selectorController");
        Intrinsics.checkNotNullParameter(displayController, "displayController");
        return new AdShowController(selectorController, displayController);
    }
}
