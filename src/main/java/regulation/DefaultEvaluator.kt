package regulation

import app.advertisingid.AdvertisingIdInfoManager
import app.callbacks.ComplianceSettingsRepository
import app.evaluator.EvaluatorFactory
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import persistence.PersistenceDataController

/**
 * No regulation known yet (or protected mode): every data use is blocked in protected mode and
 * passes otherwise.
 */
internal class DefaultEvaluator(
    @Suppress("unused") private val complianceSettingsRepository: ComplianceSettingsRepository,
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory,
) : RegulationEvaluator(
    advertisingIdInfoManager,
    persistenceDataController,
    sharedPreferencesDataProvider,
    evaluatorFactory,
    consentRequired = false,
    ageLimitGuards = false,
)
