/*
 * Builds a ComplianceConfigUpdater, returned as a StateUpdater, from seven dependency providers.
 * The constructor only stores the providers. Nothing is resolved until get() runs, when each
 * provider is asked once and its value goes straight into the updater's constructor.
 */
package state;

import android.content.Context;
import app.analytics.EventChannel;
import app.zalravio.ComplianceConfigUpdater;
import app.zalravio.StateUpdater;
import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import compliance.preferences.PreferenceCollectorController;
import persistence.JsonParser;
import persistence.PersistenceDataController;

/** The compliance module config updater (first part of a state update). */
public final class ConsentServiceFactory implements dagger.internal.Factory<StateUpdater> {
    /**
     * The providers are kept, not their values, so every dependency is fetched only when get()
     * builds an updater.
     */
    private final dagger.internal.Provider<EventChannel> analyticsProvider;
    private final dagger.internal.Provider<JsonParser> jsonParserProvider;
    private final dagger.internal.Provider<NetworkingService> networkingProvider;
    private final dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider;
    private final dagger.internal.Provider<PersistenceDataController> repositoryProvider;
    private final dagger.internal.Provider<PreferenceCollectorController> collectorProvider;
    private final dagger.internal.Provider<Context> contextProvider;

    /**
     * The providers are stored as given, without being resolved or null-checked, so a null or
     * failing provider only shows up when get() calls it.
     */
    public ConsentServiceFactory(dagger.internal.Provider<EventChannel> analyticsProvider,
            dagger.internal.Provider<JsonParser> jsonParserProvider,
            dagger.internal.Provider<NetworkingService> networkingProvider,
            dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider,
            dagger.internal.Provider<PersistenceDataController> repositoryProvider,
            dagger.internal.Provider<PreferenceCollectorController> collectorProvider,
            dagger.internal.Provider<Context> contextProvider) {
        this.analyticsProvider = analyticsProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.networkingProvider = networkingProvider;
        this.preferencesProvider = preferencesProvider;
        this.repositoryProvider = repositoryProvider;
        this.collectorProvider = collectorProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Nothing is cached. Each call builds a new updater and asks every provider again, so whether
     * two updaters share a dependency depends on what each provider returns.
     */
    @Override
    public StateUpdater get() {
        // The arguments follow the updater's constructor order: analytics, JSON parser,
        // networking, preferences, repository, collector, context.
        return new ComplianceConfigUpdater(analyticsProvider.get(), jsonParserProvider.get(), networkingProvider.get(),
                preferencesProvider.get(), repositoryProvider.get(), collectorProvider.get(), contextProvider.get());
    }
}
