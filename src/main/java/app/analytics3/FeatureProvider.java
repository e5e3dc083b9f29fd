/*
 * Dagger factory that builds a new AnalyticsImpl on every get() from three sources: a
 * LegacyEventMapper, a coroutine scope and a VideoCounterManager.
 */
package app.analytics3;

import app.providers.ApplicationScopeProvider;



import analytics.EventSerializerFactory;
import analytics.VideoCounterManager;

public final class FeatureProvider implements dagger.internal.Factory<AnalyticsImpl> {
    public final ApplicationScopeProvider scopeProvider;
    public final EventSerializerFactory legacyEventMapperProvider;
    public final dagger.internal.Provider trackerRepositoryProvider;

    public FeatureProvider(EventSerializerFactory legacyEventMapperProvider, ApplicationScopeProvider scopeProvider, dagger.internal.Provider trackerRepositoryProvider) {
        this.legacyEventMapperProvider = legacyEventMapperProvider;
        this.scopeProvider = scopeProvider;
        this.trackerRepositoryProvider = trackerRepositoryProvider;
    }

    @Override // dagger.internal.Factory
    public AnalyticsImpl get() {
        // EventSerializerFactory.get() creates a fresh mapper on each call, so each AnalyticsImpl
        // gets its own mapper.
        LegacyEventMapper mapper = (LegacyEventMapper) this.legacyEventMapperProvider.get();
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scopeProvider.get();
        // Named as a tracker repository but cast to VideoCounterManager; a provider bound to
        // another type fails here.
        VideoCounterManager externalTrackerRepository = (VideoCounterManager) this.trackerRepositoryProvider.get();
        return new AnalyticsImpl(mapper, scope, externalTrackerRepository);
    }
}
