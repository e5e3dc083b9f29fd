package app.service.factory;

import app.analytics3.AnalyticsTracker;
import app.info.EnvironmentInfo;
import app.networking.JsonSerializer;
import app.providers.CoroutineScopeProvider;
import app.providers.EnvironmentInfoProvider;
import kotlinx.coroutines.CoroutineScope;

import com.ixtenix.felis.core.config.Config;



/**
 * Builds a PerformanceTrackerImpl by reading each of its five dependencies from its provider at
 * every get(), so no instance is cached here.
 */
public final class ConfigServiceFactory implements dagger.internal.Factory<PerformanceTrackerImpl> {
    public final dagger.internal.Provider configProvider;
    public final CoroutineScopeProvider eventProvider;
    public final dagger.internal.Provider sessionProvider;
    public final dagger.internal.Provider tracker;
    public final EnvironmentInfoProvider stateProvider;

    /**
     * The field names do not match what they supply. sessionProvider yields the AnalyticsTracker
     * and tracker yields the JsonSerializer. The constructor order also differs from the order of
     * the tracker's own arguments.
     */
    public ConfigServiceFactory(dagger.internal.Provider sessionProvider, dagger.internal.Provider configProvider, EnvironmentInfoProvider stateProvider, dagger.internal.Provider tracker, CoroutineScopeProvider eventProvider) {
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.stateProvider = stateProvider;
        this.tracker = tracker;
        this.eventProvider = eventProvider;
    }

    @Override
    public PerformanceTrackerImpl get() {
        // Each value is cast to the type the tracker expects. A provider that returns another type
        // makes get() throw ClassCastException.
        AnalyticsTracker analytics = (AnalyticsTracker) this.sessionProvider.get();
        Config config = (Config) this.configProvider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.stateProvider.get();
        JsonSerializer jsonParser = (JsonSerializer) this.tracker.get();
        CoroutineScope defaultScope = (CoroutineScope) this.eventProvider.get();
        return new PerformanceTrackerImpl(analytics, config, environmentInfo, jsonParser, defaultScope);
    }
}
