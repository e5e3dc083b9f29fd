/*
 * Builds a RegulationEvaluatorProvider from four typed providers: compliance settings, advertising
 * ID manager, persistence controller and shared preferences. Each get() reads every provider once.
 * The evaluator factory is not injected; EvaluatorFactory.INSTANCE is always passed as the fifth
 * argument, so every provider built here gets that same object.
 */
package evaluation;

import app.advertisingid.AdvertisingIdInfoManager;
import app.callbacks.ComplianceSettingsRepository;
import app.evaluator.EvaluatorFactory;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import compliance.EvaluatorProvider;
import compliance.RegulationEvaluatorProvider;
import persistence.PersistenceDataController;

public final class EvaluatorProviderFactory implements dagger.internal.Factory<EvaluatorProvider> {
    /**
     * Only these four dependencies come through the graph, and each is held under the type the
     * RegulationEvaluatorProvider constructor expects.
     */
    private final dagger.internal.Provider<ComplianceSettingsRepository> settingsProvider;
    private final dagger.internal.Provider<AdvertisingIdInfoManager> advertisingIdProvider;
    private final dagger.internal.Provider<PersistenceDataController> repositoryProvider;
    private final dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider;

    public EvaluatorProviderFactory(dagger.internal.Provider<ComplianceSettingsRepository> settingsProvider,
            dagger.internal.Provider<AdvertisingIdInfoManager> advertisingIdProvider,
            dagger.internal.Provider<PersistenceDataController> repositoryProvider,
            dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider) {
        this.settingsProvider = settingsProvider;
        this.advertisingIdProvider = advertisingIdProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public EvaluatorProvider get() {
        // Each call returns a new RegulationEvaluatorProvider. Using a different evaluator factory
        // means changing this line, because it has no provider field.
        return new RegulationEvaluatorProvider(settingsProvider.get(), advertisingIdProvider.get(),
                repositoryProvider.get(), preferencesProvider.get(), EvaluatorFactory.INSTANCE);
    }
}
