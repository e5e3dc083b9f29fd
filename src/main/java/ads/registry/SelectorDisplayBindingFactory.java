/*
 * Dagger factory that pairs an AdSelectorListener with an ActivityAdLauncher in a new
 * InterstitialShowController, returned as an InlineAdPresenter.
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import ads.interstitial2.InterstitialShowController;
import ads.presenter.InlineAdPresenter;
import app.ads.display.ActivityAdLauncher;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class SelectorDisplayBindingFactory implements Factory<InlineAdPresenter> {

    public final Provider selectorControllerProvider;
    public final Provider displayControllerProvider;

    public SelectorDisplayBindingFactory(
            Provider selectorControllerProvider,
            Provider displayControllerProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
    }

    @Override
    public final InlineAdPresenter get() {
        // The values are held as Object and cast only in the constructor call, so both null checks
        // run first and a wrong type throws ClassCastException only at the return line.
        Object selectorController = this.selectorControllerProvider.get();
        Object displayController = this.displayControllerProvider.get();
        Intrinsics.checkNotNullParameter(selectorController, "selectorController");
        Intrinsics.checkNotNullParameter(displayController, "displayController");
        // InterstitialAdFactory, RewardedAdFactory, GameWallGridAdFactory and TalbeVioAdFactory
        // all produce the ActivityAdLauncher type expected here.
        return new InterstitialShowController((AdSelectorListener) selectorController, (ActivityAdLauncher) displayController);
    }
}
