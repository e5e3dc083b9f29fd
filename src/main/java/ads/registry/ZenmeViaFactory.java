/*
 * Wires an ActivityAdController from five injected services. Each get() pulls the display strategy
 * provider, the result listener, the async runner, the app service bundle and the event JSON
 * helper. It casts each from its raw provider, rejects nulls and binds the controller to one fixed
 * ad unit. No instance is reused, so every caller gets its own controller.
 */
package ads.registry;

import ads.presenter.AppServiceBundle;
import app.ads.display.ActivityAdController;
import app.ads.display.ActivityAdLauncher;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.adevent.AdEventJson;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

/**
 * Produces an ActivityAdController for the auto news unit, new on each get().
 */
public final class ZenmeViaFactory implements Factory<ActivityAdLauncher> {
    /**
     * All five providers are untyped, and the casts in get() are the only type check. A mis-bound
     * provider therefore fails at the first get() with a ClassCastException.
     */
    public final Provider displayRegistryProvider;
    public final Provider unitResultProcessorProvider;
    public final Provider taskExecutorProvider;
    public final Provider appServicesProvider;
    public final Provider eventUtilProvider;

    public ZenmeViaFactory(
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
    public final ActivityAdLauncher get() {
        // The providers are read in the same order ActivityAdController takes its arguments. Every
        // provider is called before any null check runs.
        AdDisplayStrategyProvider adDisplayRegistry = (AdDisplayStrategyProvider) this.displayRegistryProvider.get();
        AdResultListener adUnitResultProcessor = (AdResultListener) this.unitResultProcessorProvider.get();
        AsyncRunner taskExecutorService = (AsyncRunner) this.taskExecutorProvider.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        AdEventJson adEventUtil = (AdEventJson) this.eventUtilProvider.get();
        // The string passed with each value is the name reported when that value is null. The
        // check throws before the controller is constructed.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        // DEFAULT_AUTO_NEWS sets which unit this controller serves.
        return new ActivityAdController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_AUTO_NEWS);
    }
}
