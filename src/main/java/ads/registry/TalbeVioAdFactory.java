/*
 * Builds an ActivityAdController for the DEFAULT_MANUAL_NEWS unit on each get() and returns it as
 * an ActivityAdLauncher. Five provider values (display strategy provider, result listener, async
 * runner, app service bundle and event JSON helper) are null-checked and passed in that order,
 * followed by the unit constant.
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

public final class TalbeVioAdFactory implements Factory<ActivityAdLauncher> {
    public final Provider displayRegistryProvider;
    public final Provider unitResultProcessorProvider;
    public final Provider taskExecutorProvider;
    public final Provider appServicesProvider;
    public final Provider eventUtilProvider;

    public TalbeVioAdFactory(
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
        // Every value is fetched and cast before any check, so a wrong type stops the build here
        // with ClassCastException and the remaining providers are skipped.
        AdDisplayStrategyProvider adDisplayRegistry = (AdDisplayStrategyProvider) this.displayRegistryProvider.get();
        AdResultListener adUnitResultProcessor = (AdResultListener) this.unitResultProcessorProvider.get();
        AsyncRunner taskExecutorService = (AsyncRunner) this.taskExecutorProvider.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        AdEventJson adEventUtil = (AdEventJson) this.eventUtilProvider.get();
        // The checks run in parameter order, so if several values are null, only the first, for
        // example adDisplayRegistry, is named in the error.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        // Only this unit argument distinguishes the controller from the ones built by
        // GameWallGridAdFactory, InterstitialAdFactory and RewardedAdFactory.
        return new ActivityAdController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_MANUAL_NEWS);
    }
}
