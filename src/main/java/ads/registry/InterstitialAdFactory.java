/*
 * Builds an ActivityAdController for the DEFAULT_INTERSTITIAL unit on each get() and returns it as
 * an ActivityAdLauncher. The five injected values (display strategy provider, result listener,
 * async runner, app service bundle and event JSON helper) are read, null-checked and passed in
 * that order, ahead of the unit constant.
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

public final class InterstitialAdFactory implements Factory<ActivityAdLauncher> {

    public final Provider displayRegistryProvider;
    public final Provider unitResultProcessorProvider;
    public final Provider taskExecutorProvider;
    public final Provider appServicesProvider;
    public final Provider eventUtilProvider;

    public InterstitialAdFactory(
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
        // Every provider is read and its value cast before any check, so a wrong type stops the
        // build here with ClassCastException and the providers after it are not read.
        AdDisplayStrategyProvider adDisplayRegistry = (AdDisplayStrategyProvider) this.displayRegistryProvider.get();
        AdResultListener adUnitResultProcessor = (AdResultListener) this.unitResultProcessorProvider.get();
        AsyncRunner taskExecutorService = (AsyncRunner) this.taskExecutorProvider.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        AdEventJson adEventUtil = (AdEventJson) this.eventUtilProvider.get();
        // The checks follow parameter order; if several values are null, only the first, for
        // example adDisplayRegistry, appears in the error.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        // Only this last argument differs from GameWallGridAdFactory, RewardedAdFactory and
        // TalbeVioAdFactory, which build the same controller for other units.
        return new ActivityAdController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_INTERSTITIAL);
    }
}
