/*
 * Dagger factory that pairs an AdSelectorListener with InterstitialCallbacks in a new
 * NativeAdDelegate, returned as an AdOverlay. NativeAdFactory in this package is one source of the
 * InterstitialCallbacks type.
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import ads.mediation.NativeAdDelegate;
import ads.presenter.AdOverlay;
import app.ads.interstitial2.InterstitialCallbacks;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class NativeSelectorBindingFactory implements Factory<AdOverlay> {

    public final Provider selectorControllerProvider;
    public final Provider displayControllerProvider;

    public NativeSelectorBindingFactory(
            Provider selectorControllerProvider,
            Provider displayControllerProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
    }

    @Override
    public final AdOverlay get() {
        // Both values are cast as they are fetched, so a wrong type fails before the null checks.
        // A null passes the cast and is rejected below under its parameter name.
        AdSelectorListener selectorController = (AdSelectorListener) this.selectorControllerProvider.get();
        InterstitialCallbacks displayController = (InterstitialCallbacks) this.displayControllerProvider.get();
        Intrinsics.checkNotNullParameter(selectorController, "selectorController");
        Intrinsics.checkNotNullParameter(displayController, "displayController");
        return new NativeAdDelegate(selectorController, displayController);
    }
}
