package dranenia;

import android.content.Context;

import activityservices.ActivityService;
import app.engine.EngineMessenger;
import app.service.factory.PerformanceTracker;
import com.ixtenix.engine.EngineBinding;
import com.ixtenix.felis.loadingscreen.LoadingScreen;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import inject.ContextHolder;
import inject.Provider;
import inject.Provider2;
import loadingscreen.FelisLoadingScreenBinding;

/**
 * Builds a new FelisLoadingScreenBinding on every get(), reading each dependency from its provider
 * at call time instead of keeping them.
 */
public final class EngineFactory implements Provider<FelisLoadingScreenBinding> {

    public final ContextHolder engineBindingProvider;
    public final Provider2 messengerProvider;
    public final ContextHolder contextProvider;
    public final LoadingScreenProvider screenProvider;
    /**
     * Despite its name, this supplies the ActivityService; the PerformanceTracker itself comes
     * from the shared PerformanceTrackerProvider singleton in get().
     */
    public final ActivityServiceProvider performanceTrackerProvider;
    public final ActivityScopeProvider scopeProvider;

    public EngineFactory(ContextHolder EngineBindingProvider,
                         Provider2 messengerProvider,
                         ContextHolder contextProvider,
                         LoadingScreenProvider screenProvider,
                         ActivityServiceProvider performanceTrackerProvider,
                         ActivityScopeProvider scopeProvider) {
        this.engineBindingProvider = EngineBindingProvider;
        this.messengerProvider = messengerProvider;
        this.contextProvider = contextProvider;
        this.screenProvider = screenProvider;
        this.performanceTrackerProvider = performanceTrackerProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public FelisLoadingScreenBinding get() {
        // These casts are checked only at run time, so a provider yielding the wrong type fails
        // here with ClassCastException.
        EngineBinding engineBinding = (EngineBinding) engineBindingProvider.instance;
        EngineMessenger engineMessenger = (EngineMessenger) messengerProvider.get();
        Context context = (Context) contextProvider.instance;
        LoadingScreen screen = (LoadingScreen) screenProvider.get();
        ActivityService activityService = (ActivityService) performanceTrackerProvider.get();
        PerformanceTracker performanceTracker = (PerformanceTracker) PerformanceTrackerProvider.SingletonHolder.INSTANCE.get();
        Scope scope = scopeProvider.get();
        return new FelisLoadingScreenBinding(
                engineBinding,
                engineMessenger,
                context,
                screen,
                activityService,
                performanceTracker,
                scope
        );
    }
}
