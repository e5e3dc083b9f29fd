package regulation

import app.advertisingid.AdvertisingIdInfoManager
import app.evaluator.EvaluatorFactory
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import persistence.PersistenceDataController

/** LGPD (Brazil): data uses need the user's consent. */
internal class LgpdEvaluator(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory,
) : RegulationEvaluator(
    advertisingIdInfoManager,
    persistenceDataController,
    sharedPreferencesDataProvider,
    evaluatorFactory,
    consentRequired = true,
    ageLimitGuards = false,
)
