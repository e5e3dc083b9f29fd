/*
 * Builds the compliance PersistenceDataController by reading five typed providers and passing
 * their values to PersistenceDataControllerImpl. Nothing is cached here, so each get() returns a
 * new controller. Whether two controllers share storage, preferences or scope depends only on what
 * the providers return.
 */
package data;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import persistence.JsonParser;
import persistence.PersistenceDataController;
import persistence.PersistenceDataControllerImpl;
import storage.ConfigFileStorage;

public final class ComplianceRepositoryFactory implements dagger.internal.Factory<PersistenceDataController> {
    /**
     * The fields are final and set only by the constructor. Their order matches the order of
     * PersistenceDataControllerImpl's constructor parameters.
     */
    private final dagger.internal.Provider<ConfigFileStorage> storageProvider;
    private final dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider;
    private final dagger.internal.Provider<JsonParser> jsonParserProvider;
    private final dagger.internal.Provider<CoroutineScope> scopeProvider;
    private final dagger.internal.Provider<CoroutineDispatcher> storageDispatcherProvider;

    public ComplianceRepositoryFactory(dagger.internal.Provider<ConfigFileStorage> storageProvider,
            dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider,
            dagger.internal.Provider<JsonParser> jsonParserProvider,
            dagger.internal.Provider<CoroutineScope> scopeProvider,
            dagger.internal.Provider<CoroutineDispatcher> storageDispatcherProvider) {
        this.storageProvider = storageProvider;
        this.preferencesProvider = preferencesProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.scopeProvider = scopeProvider;
        this.storageDispatcherProvider = storageDispatcherProvider;
    }

    @Override
    public PersistenceDataController get() {
        // The arguments are read left to right: file storage, preferences, JSON parser, scope,
        // then the dispatcher that storage work runs on. Each provider's get() runs once per call.
        return new PersistenceDataControllerImpl(storageProvider.get(), preferencesProvider.get(),
                jsonParserProvider.get(), scopeProvider.get(), storageDispatcherProvider.get());
    }
}
