/*
 * Builds a GlobalVendorListUpdater, returned as a StateUpdater, from seven dependency providers,
 * one of them a coroutine dispatcher. As in the compliance config factory, the constructor only
 * stores the providers and get() resolves them.
 */
package state;

import android.content.Context;
import app.analytics.EventChannel;
import app.zalravio.GlobalVendorListUpdater;
import app.zalravio.StateUpdater;
import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import kotlinx.coroutines.CoroutineDispatcher;
import persistence.JsonParser;
import persistence.PersistenceDataController;

/** The IAB global vendor list updater. */
public final class PrivacyServiceFactory implements dagger.internal.Factory<StateUpdater> {
    private final dagger.internal.Provider<EventChannel> analyticsProvider;
    private final dagger.internal.Provider<NetworkingService> networkingProvider;
    private final dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider;
    private final dagger.internal.Provider<PersistenceDataController> repositoryProvider;
    private final dagger.internal.Provider<JsonParser> jsonParserProvider;
    /**
     * The dispatcher handed to the updater is whatever this provider is bound to.
     */
    private final dagger.internal.Provider<CoroutineDispatcher> storageDispatcherProvider;
    private final dagger.internal.Provider<Context> contextProvider;

    /**
     * The providers are stored as given, without being resolved or null-checked, so a null or
     * failing provider only shows up when get() calls it.
     */
    public PrivacyServiceFactory(dagger.internal.Provider<EventChannel> analyticsProvider,
            dagger.internal.Provider<NetworkingService> networkingProvider,
            dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider,
            dagger.internal.Provider<PersistenceDataController> repositoryProvider,
            dagger.internal.Provider<JsonParser> jsonParserProvider,
            dagger.internal.Provider<CoroutineDispatcher> storageDispatcherProvider,
            dagger.internal.Provider<Context> contextProvider) {
        this.analyticsProvider = analyticsProvider;
        this.networkingProvider = networkingProvider;
        this.preferencesProvider = preferencesProvider;
        this.repositoryProvider = repositoryProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.storageDispatcherProvider = storageDispatcherProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Each call constructs a new updater and calls every provider again, so no updater instance is
     * shared between callers of this factory.
     */
    @Override
    public StateUpdater get() {
        // The order is analytics, networking, preferences, repository, JSON parser, dispatcher,
        // context. This differs from the config updater's order, where the JSON parser comes
        // second, so argument lists can't be copied between the two factories.
        return new GlobalVendorListUpdater(analyticsProvider.get(), networkingProvider.get(), preferencesProvider.get(),
                repositoryProvider.get(), jsonParserProvider.get(), storageDispatcherProvider.get(), contextProvider.get());
    }
}
