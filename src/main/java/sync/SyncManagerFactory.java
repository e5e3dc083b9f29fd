/*
 * A Dagger factory for PreferenceCollectorController. The constructor only stores the nine
 * providers. Each get() call resolves all of them and builds a new controller, adding a
 * NullTracker that no provider supplies.
 */
package sync;

import android.content.Context;
import app.analytics.EventChannel;
import app.callbacks.ComplianceImpl;
import app.callbacks.ComplianceSettingsRepository;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import compliance.preferences.PreferenceCollectorController;
import kotlinx.coroutines.CoroutineScope;
import persistence.JsonParser;
import persistence.PersistenceDataController;
import tracking.NullTracker;

public final class SyncManagerFactory implements dagger.internal.Factory<PreferenceCollectorController> {
    private final dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider;
    private final dagger.internal.Provider<EventChannel> analyticsProvider;
    private final dagger.internal.Provider<PersistenceDataController> repositoryProvider;
    /**
     * This provider and the next have the same ComplianceImpl type. Only their positions in the
     * constructor call tell them apart, so swapping them there would still compile.
     */
    private final dagger.internal.Provider<ComplianceImpl> stateListenerProvider;
    private final dagger.internal.Provider<ComplianceImpl> settingsListenerProvider;
    private final dagger.internal.Provider<JsonParser> jsonParserProvider;
    private final dagger.internal.Provider<ComplianceSettingsRepository> settingsProvider;
    private final dagger.internal.Provider<CoroutineScope> scopeProvider;
    private final dagger.internal.Provider<Context> contextProvider;

    /**
     * Each provider is kept unresolved. Every get() call then takes whatever instance the provider
     * hands out at that moment.
     */
    public SyncManagerFactory(dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider,
            dagger.internal.Provider<EventChannel> analyticsProvider,
            dagger.internal.Provider<PersistenceDataController> repositoryProvider,
            dagger.internal.Provider<ComplianceImpl> stateListenerProvider,
            dagger.internal.Provider<ComplianceImpl> settingsListenerProvider,
            dagger.internal.Provider<JsonParser> jsonParserProvider,
            dagger.internal.Provider<ComplianceSettingsRepository> settingsProvider,
            dagger.internal.Provider<CoroutineScope> scopeProvider,
            dagger.internal.Provider<Context> contextProvider) {
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.repositoryProvider = repositoryProvider;
        this.stateListenerProvider = stateListenerProvider;
        this.settingsListenerProvider = settingsListenerProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.settingsProvider = settingsProvider;
        this.scopeProvider = scopeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferenceCollectorController get() {
        // A fresh NullTracker goes in as the sixth argument, after the two ComplianceImpl
        // listeners. The other arguments follow the field order, with the context last.
        return new PreferenceCollectorController(preferencesProvider.get(), analyticsProvider.get(),
                repositoryProvider.get(), stateListenerProvider.get(), settingsListenerProvider.get(), new NullTracker(),
                jsonParserProvider.get(), settingsProvider.get(), scopeProvider.get(), contextProvider.get());
    }
}
