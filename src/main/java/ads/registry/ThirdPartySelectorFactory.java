/*
 * Dagger factory that pairs an AdSelectorListener with a SplashDisplayController in a new
 * ThirdPartySelectionAdapter, returned as an AdLauncher. HotSplashAdFactory in this package
 * produces the SplashDisplayController type.
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import ads.presenter.AdLauncher;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;
import ads.splash.SplashDisplayController;
import thirdparty.ThirdPartySelectionAdapter;

public final class ThirdPartySelectorFactory implements Factory<AdLauncher> {

    public final Provider selectorControllerProvider;
    public final Provider displayControllerProvider;

    public ThirdPartySelectorFactory(
            Provider selectorControllerProvider,
            Provider displayControllerProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
    }

    @Override
    public final AdLauncher get() {
        // Both values stay untyped until the constructor call, so the null checks run first and a
        // wrong type throws ClassCastException only at the return line.
        Object selectorController = this.selectorControllerProvider.get();
        Object displayController = this.displayControllerProvider.get();
        Intrinsics.checkNotNullParameter(selectorController, "selectorController");
        Intrinsics.checkNotNullParameter(displayController, "displayController");
        return new ThirdPartySelectionAdapter((AdSelectorListener) selectorController, (SplashDisplayController) displayController);
    }
}
