/*
 * Dagger factory that builds an ActivityAdController for the DEFAULT_GAME_WALL_GRID unit and
 * returns it as an ActivityAdLauncher. Each get() reads five providers (display strategy provider,
 * result listener, async runner, app service bundle and event JSON helper), null-checks the values
 * and passes them in that order, followed by the unit constant.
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

public final class GameWallGridAdFactory implements Factory<ActivityAdLauncher> {
    public final Provider displayRegistryProvider;
    public final Provider unitResultProcessorProvider;
    public final Provider taskExecutorProvider;
    public final Provider appServicesProvider;
    public final Provider eventUtilProvider;

    public GameWallGridAdFactory(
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
        // Every value is fetched and cast before any check, so a wrong type throws
        // ClassCastException during this block and any provider after the failing one is never
        // read.
        AdDisplayStrategyProvider adDisplayRegistry = (AdDisplayStrategyProvider) this.displayRegistryProvider.get();
        AdResultListener adUnitResultProcessor = (AdResultListener) this.unitResultProcessorProvider.get();
        AsyncRunner taskExecutorService = (AsyncRunner) this.taskExecutorProvider.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        AdEventJson adEventUtil = (AdEventJson) this.eventUtilProvider.get();
        // The checks follow parameter order, so if several values are null only the earliest is
        // named, for example adDisplayRegistry before adEventUtil.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        // The unit constant is the only argument not taken from a provider. InterstitialAdFactory,
        // RewardedAdFactory and TalbeVioAdFactory build the same controller type and differ only
        // in this argument.
        return new ActivityAdController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_GAME_WALL_GRID);
    }
}
