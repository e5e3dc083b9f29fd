package regulation

import app.advertisingid.AdvertisingIdInfoManager
import app.evaluator.EvaluatorFactory
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import persistence.PersistenceDataController

/** CCPA: data uses pass outside protected mode; personalized ads follow the system setting. */
internal class CcpaEvaluator(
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
