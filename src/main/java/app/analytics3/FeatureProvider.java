package app.analytics3;

import app.providers.ApplicationScopeProvider;

import gp.c_2;
import gp.e_2;

import hq.a0_2;

import tracker.ExternalTrackerRepository;

/**
 * Resolves its three dependencies on every get() call, so each call yields a new AnalyticsImpl.
 */
public final class FeatureProvider implements c_2<AnalyticsImpl> {
    public final ApplicationScopeProvider scopeProvider;
    public final LegacyEventMapperProvider legacyEventMapperProvider;
    public final e_2 trackerRepositoryProvider;

    /**
     * The constructor takes the mapper provider first and the scope second, not in the order the
     * fields are declared.
     */
    public FeatureProvider(LegacyEventMapperProvider legacyEventMapperProvider, ApplicationScopeProvider scopeProvider, e_2 trackerRepositoryProvider) {
        this.legacyEventMapperProvider = legacyEventMapperProvider;
        this.scopeProvider = scopeProvider;
        this.trackerRepositoryProvider = trackerRepositoryProvider;
    }

    @Override // gp.c_2
    public AnalyticsImpl get() {
        LegacyEventMapper mapper = (LegacyEventMapper) this.legacyEventMapperProvider.get();
        a0_2 scope = (a0_2) this.scopeProvider.get();
        ExternalTrackerRepository externalTrackerRepository = (ExternalTrackerRepository) this.trackerRepositoryProvider.get();
        // The arguments go in the order the AnalyticsImpl constructor expects.
        return new AnalyticsImpl(mapper, scope, externalTrackerRepository);
    }
}
