/*
 * Dagger factory that builds an InterstitialAdapterImpl for the DEFAULT_NATIVE unit and returns it
 * as InterstitialCallbacks. Each get() reads five providers (display strategy provider, result
 * listener, async runner, app service bundle and event JSON helper), null-checks the values and
 * passes them in that order, followed by the unit constant.
 */
package ads.registry;

import ads.presenter.AppServiceBundle;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.ads.interstitial2.InterstitialAdapterImpl;
import app.ads.interstitial2.InterstitialCallbacks;
import app.adevent.AdEventJson;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdFactory implements Factory<InterstitialCallbacks> {
    public final Provider displayRegistryProvider;
    public final Provider unitResultProcessorProvider;
    public final Provider taskExecutorProvider;
    public final Provider appServicesProvider;
    public final Provider eventUtilProvider;

    public NativeAdFactory(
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
    public final InterstitialCallbacks get() {
        // Values are cast as soon as they are fetched, so a provider returning the wrong type
        // throws ClassCastException before any null check, and the later providers are not read.
        AdDisplayStrategyProvider adDisplayRegistry = (AdDisplayStrategyProvider) this.displayRegistryProvider.get();
        AdResultListener adUnitResultProcessor = (AdResultListener) this.unitResultProcessorProvider.get();
        AsyncRunner taskExecutorService = (AsyncRunner) this.taskExecutorProvider.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        AdEventJson adEventUtil = (AdEventJson) this.eventUtilProvider.get();
        // The null checks run in constructor order, so with several nulls only the earliest, for
        // example adDisplayRegistry, is reported.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        // InterstitialAdapterImpl takes the same five values and unit slot as
        // ActivityAdController. NativeSelectorBindingFactory is a consumer of the
        // InterstitialCallbacks type produced here.
        return new InterstitialAdapterImpl(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_NATIVE);
    }
}
