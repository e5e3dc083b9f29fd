/*
 * Dagger factory that builds a HotSplashDisplayController for the HOT_SPLASH unit and returns it
 * as a SplashDisplayController. Each get() reads five providers (display strategy provider, result
 * listener, async runner, app service bundle and event JSON helper), checks each value for null
 * and passes them to the controller in that order, ahead of the unit.
 */
package ads.registry;

import ads.presenter.AppServiceBundle;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.adevent.AdEventJson;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;
import ads.splash.HotSplashDisplayController;
import ads.splash.SplashDisplayController;

public final class HotSplashAdFactory implements Factory<SplashDisplayController> {
    public final Provider displayRegistryProvider;
    public final Provider unitResultProcessorProvider;
    public final Provider taskExecutorProvider;
    public final Provider appServicesProvider;
    public final Provider eventUtilProvider;

    public HotSplashAdFactory(
            Provider displayRegistryProvider,
            Provider unitResultProcessorProvider,
            Provider taskExecutorProvider,
            Provider appServicesProvider,
            Provider eventUtilProvider) {
        this.displayRegistryProvider = displayRegistryProvider;
        this.unitResultProcessorProvider = unitResultProcessorProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.appServicesProvider = appServicesProvider;
        this.eventUtilProvider = eventUtilProvider;
    }

    @Override
    public final SplashDisplayController get() {
        // All five providers are read and their values cast before any null check, so a wrong type
        // throws ClassCastException here and the remaining providers are skipped.
        AdDisplayStrategyProvider adDisplayRegistry = (AdDisplayStrategyProvider) this.displayRegistryProvider.get();
        AdResultListener adUnitResultProcessor = (AdResultListener) this.unitResultProcessorProvider.get();
        AsyncRunner taskExecutorService = (AsyncRunner) this.taskExecutorProvider.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        AdEventJson adEventUtil = (AdEventJson) this.eventUtilProvider.get();
        // The null checks run in constructor order, so the error names the first null value, for
        // example adUnitResultProcessor when the registry is present but the listener is missing.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        // The argument list mirrors the one ActivityAdController receives in the sibling
        // factories; here HOT_SPLASH fills the unit slot. ThirdPartySelectorFactory is one
        // consumer of the SplashDisplayController type.
        return new HotSplashDisplayController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.HOT_SPLASH);
    }
}
