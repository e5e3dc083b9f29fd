/*
 * Dagger factory that assembles an IxbeVanAdView for the DEFAULT_DREAM_BUBBLE unit and returns it
 * as a Presenter. It combines seven injected providers with two dependencies taken from static
 * holders. All nine values and the unit are null-checked before construction, and the view's
 * constructor receives its arguments in an order that differs from the fetch order.
 */
package ads.registry;

import ads.presenter.AppServiceBundle;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;
import app.adevent.AdEventJson;
import app.flag.DisplayStateController;
import app.flag.PromoStateFactory;
import com.ixtenix.inventory.api.core.AdUnits;
import core.AsyncRunner;
import dagger.internal.Factory;
import dagger.internal.Provider;
import solbelia.MrecAdProvider;
import solbelia.MrecAdProviderFactory;
import solbelia.IxbeVanAdView;
import kotlin.jvm.internal.Intrinsics;
import presentation.Presenter;

/**
 * Builds a IxbeVanAdView for the default dream-bubble unit. A new view object is created on
 * every get().
 */
public final class IxbeVanAdFactory implements Factory<Presenter> {

    public final Provider displayRegistryProvider;
    public final Provider unitResultProcessorProvider;
    public final Provider adStorageProvider;
    public final Provider taskExecutorProvider;
    public final Provider appServicesProvider;
    public final Provider eventUtilProvider;
    public final Provider lifecycleObserverProvider;

    public IxbeVanAdFactory(
            Provider displayRegistryProvider,
            Provider unitResultProcessorProvider,
            Provider adStorageProvider,
            Provider taskExecutorProvider,
            Provider appServicesProvider,
            Provider eventUtilProvider,
            Provider lifecycleObserverProvider) {
        this.displayRegistryProvider = displayRegistryProvider;
        this.unitResultProcessorProvider = unitResultProcessorProvider;
        this.adStorageProvider = adStorageProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.appServicesProvider = appServicesProvider;
        this.eventUtilProvider = eventUtilProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public final Presenter get() {
        AdDisplayStrategyProvider adDisplayRegistry = (AdDisplayStrategyProvider) this.displayRegistryProvider.get();
        AdResultListener adUnitResultProcessor = (AdResultListener) this.unitResultProcessorProvider.get();
        // The queue is resolved and null-checked on every get(), so a null from this provider
        // stops construction at its check below.
        AdQueue adStorageController = (AdQueue) this.adStorageProvider.get();
        AsyncRunner taskExecutorService = (AsyncRunner) this.taskExecutorProvider.get();
        // This dependency is not injected. It is read from the static
        // MrecAdProviderFactory.Holder, so every factory instance goes through that same holder
        // instead of a constructor argument.
        MrecAdProvider adContainerChoreographer = MrecAdProviderFactory.Holder.INSTANCE.get();
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        AdEventJson adEventUtil = (AdEventJson) this.eventUtilProvider.get();
        // The display state controller also comes from a static holder, PromoStateFactory.Holder.
        // The holder's get() result is cast here, so a wrong type throws ClassCastException before
        // any null check.
        DisplayStateController displayStateController = (DisplayStateController) PromoStateFactory.Holder.instance.get();
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        // All checks run in fetch order and before construction, so the first null among the nine
        // values, in that order, is the one named in the error.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(adContainerChoreographer, "adContainerChoreographer");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        Intrinsics.checkNotNullParameter(displayStateController, "displayStateController");
        Intrinsics.checkNotNullParameter(lifecycleObserver, "lifecycleObserver");
        // The unit is held in a local and checked like the injected values before it is passed as
        // the eighth constructor argument.
        AdUnits adUnit = AdUnits.DEFAULT_DREAM_BUBBLE;
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        // The constructor order is registry, result listener, runner, app services, event helper,
        // container choreographer, display state, unit, then lifecycle observer. Any change to the
        // view's signature must be matched here argument by argument.
        return new IxbeVanAdView(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, adContainerChoreographer, displayStateController, adUnit, lifecycleObserver);
    }
}
