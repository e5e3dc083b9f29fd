/*
 * Chooses and builds the regulation-specific Evaluator for the current compliance settings.
 * createEvaluator first reads the stored compliance mode. In PROTECTED mode it forces DEFAULT;
 * otherwise it takes the regulations from the persisted compliance module config and falls back to
 * DEFAULT when that value is null. Every call constructs a new evaluator that shares the injected
 * dependencies, and only the default evaluator also receives the settings repository.
 */
package compliance

import app.advertisingid.AdvertisingIdInfoManager
import app.callbacks.ComplianceSettingsRepository
import app.evaluator.EvaluatorFactory
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import evaluator.Evaluator
import regulation.CcpaEvaluator
import regulation.CoppaEvaluator
import regulation.DefaultEvaluator
import regulation.GdprEvaluator
import regulation.LgpdEvaluator
import regulation.PiplEvaluator
import regulation.RotwEvaluator
import persistence.PersistenceDataController

internal class RegulationEvaluatorProvider(
    private val complianceSettingsRepository: ComplianceSettingsRepository,
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val persistenceDataController: PersistenceDataController,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val evaluatorFactory: EvaluatorFactory,
) : EvaluatorProvider {
    override fun createEvaluator(): Evaluator {
        // The mode is read again on every call, so a changed mode applies to the next evaluator
        // created.
        val complianceMode = sharedPreferencesDataProvider.getComplianceMode()
        // Example: with mode PROTECTED and a stored config of GDPR, the result is still
        // DefaultEvaluator, because the persisted config is never read.
        val regulations = if (complianceMode == ComplianceMode.PROTECTED) {
            Regulations.DEFAULT
        } else {
            persistenceDataController.getComplianceModuleConfig().regulations
                ?: Regulations.DEFAULT
        }

        // This when covers every Regulations value without an else branch, so any new value needs
        // its own case here before the code compiles.
        return when (regulations) {
            // Only this branch passes complianceSettingsRepository; the other evaluators receive
            // the remaining four dependencies in the same order.
            Regulations.DEFAULT -> DefaultEvaluator(
                complianceSettingsRepository,
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            Regulations.PIPL -> PiplEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            Regulations.GDPR -> GdprEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            Regulations.LGPD -> LgpdEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            Regulations.COPPA -> CoppaEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            Regulations.CCPA -> CcpaEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            Regulations.ROTW -> RotwEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )
        }
    }
}
