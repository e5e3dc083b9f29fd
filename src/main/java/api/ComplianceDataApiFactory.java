/*
 * Supplies the app's compliance preferences as a new SubjectDataProvider on each get, built from
 * the profile source, the persistence controller and the evaluator.
 */
package api;

import app.compliance.SubjectDataProvider;
import app.compliance2.ProfileSource;
import com.a11.compliance.api.data.CompliancePreferences;
import compliance.EvaluatorProvider;
import persistence.PersistenceDataController;

/** The compliance preferences the app reads: subject profile, regulation and age limit. */
public final class ComplianceDataApiFactory implements dagger.internal.Factory<CompliancePreferences> {
    private final dagger.internal.Provider<ProfileSource> profileProvider;
    private final dagger.internal.Provider<PersistenceDataController> repositoryProvider;
    private final dagger.internal.Provider<EvaluatorProvider> evaluatorProvider;

    public ComplianceDataApiFactory(dagger.internal.Provider<ProfileSource> profileProvider,
            dagger.internal.Provider<PersistenceDataController> repositoryProvider,
            dagger.internal.Provider<EvaluatorProvider> evaluatorProvider) {
        this.profileProvider = profileProvider;
        this.repositoryProvider = repositoryProvider;
        this.evaluatorProvider = evaluatorProvider;
    }

    @Override
    public CompliancePreferences get() {
        // The three providers are resolved only here, in this order. The result is a
        // SubjectDataProvider handed out under the CompliancePreferences interface, so callers see
        // only that interface.
        return new SubjectDataProvider(profileProvider.get(), repositoryProvider.get(), evaluatorProvider.get());
    }
}
