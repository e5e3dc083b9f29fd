package regulation

import app.advertisingid.AdvertisingIdInfoManager
import app.evaluator.EvaluatorFactory
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import persistence.PersistenceDataController

/** Rest of the world: data uses pass outside protected mode. */
internal class RotwEvaluator(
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
