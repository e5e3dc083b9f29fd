/*
 * A Dagger factory for a StateUpdater. The constructor only stores the seven providers, so nothing
 * is created when the factory is built. Each get() call resolves six of them and builds a separate
 * WebAppUpdater, so two calls give two distinct updaters.
 */
package state;

import android.content.Context;
import app.analytics.EventChannel;
import app.zalravio.StateUpdater;
import app.zalravio.WebAppUpdater;
import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import java.io.File;
import persistence.JsonParser;
import persistence.PersistenceDataController;

/** The consent web-app updater: downloads a newer bundle into the compliance directory. */
public final class SyncServiceFactory implements dagger.internal.Factory<StateUpdater> {
    private final dagger.internal.Provider<EventChannel> analyticsProvider;
    private final dagger.internal.Provider<JsonParser> jsonParserProvider;
    private final dagger.internal.Provider<NetworkingService> networkingProvider;
    private final dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider;
    private final dagger.internal.Provider<PersistenceDataController> repositoryProvider;
    private final dagger.internal.Provider<File> complianceDirProvider;
    private final dagger.internal.Provider<Context> contextProvider;

    /**
     * Stores each provider unresolved. Resolving waits until get(), so the factory can be built
     * before any of its dependencies exist.
     */
    public SyncServiceFactory(dagger.internal.Provider<EventChannel> analyticsProvider,
            dagger.internal.Provider<JsonParser> jsonParserProvider,
            dagger.internal.Provider<NetworkingService> networkingProvider,
            dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider,
            dagger.internal.Provider<PersistenceDataController> repositoryProvider,
            dagger.internal.Provider<File> complianceDirProvider,
            dagger.internal.Provider<Context> contextProvider) {
        this.analyticsProvider = analyticsProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.networkingProvider = networkingProvider;
        this.preferencesProvider = preferencesProvider;
        this.repositoryProvider = repositoryProvider;
        this.complianceDirProvider = complianceDirProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public StateUpdater get() {
        // The argument order differs from the field order: the context comes first and the
        // analytics channel second. The compliance directory is passed as its Provider rather than
        // a resolved File, so no directory File is obtained at this point.
        return new WebAppUpdater(contextProvider.get(), analyticsProvider.get(), jsonParserProvider.get(),
                networkingProvider.get(), preferencesProvider.get(), repositoryProvider.get(), complianceDirProvider);
    }
}
