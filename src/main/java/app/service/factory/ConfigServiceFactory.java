package app.service.factory;

import app.analytics3.AnalyticsTracker;
import app.info.EnvironmentInfo;
import app.networking.JsonSerializer;
import app.providers.CoroutineScopeProvider;
import app.providers.EnvironmentInfoProvider;

import com.ixtenix.felis.core.config.Config;

import coroutine.CoroutineScope;

import inject.Factory;
import inject.Provider;
import inject.ValueProvider;

public final class ConfigServiceFactory implements Provider<PerformanceTrackerImpl> {
    public final Factory configProvider;
    public final CoroutineScopeProvider eventProvider;
    public final Factory sessionProvider;
    public final ValueProvider tracker;
    public final EnvironmentInfoProvider stateProvider;

    /**
     * Parameter order differs from field order, so callers must pass session, config, state,
     * tracker and event in exactly this order.
     */
    public ConfigServiceFactory(Factory sessionProvider, Factory configProvider, EnvironmentInfoProvider stateProvider, ValueProvider tracker, CoroutineScopeProvider eventProvider) {
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.stateProvider = stateProvider;
        this.tracker = tracker;
        this.eventProvider = eventProvider;
    }

    @Override
    public Object get() {
        // By what get returns, sessionProvider supplies the analytics tracker, tracker the JSON
        // serializer, stateProvider the environment info and eventProvider the coroutine scope.
        AnalyticsTracker analytics = (AnalyticsTracker) this.sessionProvider.get();
        Config config = (Config) this.configProvider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.stateProvider.get();
        JsonSerializer jsonParser = (JsonSerializer) this.tracker.get();
        CoroutineScope defaultScope = (CoroutineScope) this.eventProvider.get();
        return new PerformanceTrackerImpl(analytics, config, environmentInfo, jsonParser, defaultScope);
    }
}
