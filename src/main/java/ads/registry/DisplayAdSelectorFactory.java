/*
 * Dagger factory that assembles an AdSelectorPresenter, returned as an AdRenderer, from four
 * dependencies: a rewarded selector controller, an activity ad launcher, a Compliance object and
 * the app service bundle. Every get() reads all four providers and builds a fresh presenter from
 * them.
 */
package ads.registry;

import ads.presenter.AdRenderer;
import ads.presenter.AppServiceBundle;
import ads.rewarded.AdSelectorPresenter;
import ads.rewarded.RewardedAdSelectorController;
import app.ads.display.ActivityAdLauncher;
import com.ixtenix.compliance.api.Compliance;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayAdSelectorFactory implements Factory<AdRenderer> {

    public final Provider selectorControllerProvider;
    public final Provider displayControllerProvider;
    /**
     * Unlike the other three dependencies, compliance comes through the package's
     * ComplianceProvider type instead of the generic Provider.
     */
    public final ComplianceProvider complianceProvider;
    public final Provider appServicesProvider;

    public DisplayAdSelectorFactory(
            Provider selectorControllerProvider,
            Provider displayControllerProvider,
            ComplianceProvider complianceProvider,
            Provider appServicesProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.complianceProvider = complianceProvider;
        this.appServicesProvider = appServicesProvider;
    }

    @Override
    public final AdRenderer get() {
        // All four providers are read in field order before any null check. A wrong type fails at
        // its cast, while a null passes the cast and is rejected below under the parameter's name.
        RewardedAdSelectorController selectorController = (RewardedAdSelectorController) this.selectorControllerProvider.get();
        ActivityAdLauncher displayController = (ActivityAdLauncher) this.displayControllerProvider.get();
        Compliance compliance = (Compliance) this.complianceProvider.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        Intrinsics.checkNotNullParameter(selectorController, "selectorController");
        Intrinsics.checkNotNullParameter(displayController, "displayController");
        Intrinsics.checkNotNullParameter(compliance, "compliance");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        // The constructor takes the four values in the same order they were fetched and checked.
        return new AdSelectorPresenter(selectorController, displayController, compliance, appServices);
    }
}
