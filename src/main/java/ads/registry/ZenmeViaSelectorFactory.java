/*
 * Dagger factory whose product is typed as the nested AdType.ZenmeVia, so the ZenmeViaAdUnit it
 * returns must be of that type. The activity launcher it consumes is the type built by the
 * ActivityAdController factories in this package.
 */
package ads.registry;

import ad.selection.AdSelectorListener;
import ads.talbevio.ZenmeViaAdUnit;
import app.ads.display.ActivityAdLauncher;
import com.ixtenix.inventory.navidad.AdType;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs the selector listener with an activity launcher in a new ZenmeViaAdUnit per get().
 */
public final class ZenmeViaSelectorFactory implements Factory<AdType.ZenmeVia> {

    public final Provider selectorControllerProvider;
    public final Provider displayControllerProvider;

    public ZenmeViaSelectorFactory(
            Provider selectorControllerProvider,
            Provider displayControllerProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
    }

    @Override
    public final AdType.ZenmeVia get() {
        // Both values are cast as they are fetched, so a wrong type throws ClassCastException
        // before either null check. A null passes the cast and is rejected below under its
        // parameter name.
        AdSelectorListener selectorController = (AdSelectorListener) this.selectorControllerProvider.get();
        ActivityAdLauncher displayController = (ActivityAdLauncher) this.displayControllerProvider.get();
        Intrinsics.checkNotNullParameter(selectorController, "selectorController");
        Intrinsics.checkNotNullParameter(displayController, "displayController");
        return new ZenmeViaAdUnit(selectorController, displayController);
    }
}
