package regulation

import app.advertisingid.AdvertisingIdInfoManager
import app.evaluator.EvaluatorFactory
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import checker.PrivateDataChecker
import persistence.PersistenceDataController

/** PIPL (China): data uses need the user's consent; the IAB data stays private to the app. */
internal class PiplEvaluator(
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
), PrivateDataChecker
