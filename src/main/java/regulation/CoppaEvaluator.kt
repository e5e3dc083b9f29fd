package regulation

import app.advertisingid.AdvertisingIdInfoManager
import app.evaluator.EvaluatorFactory
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import persistence.PersistenceDataController

/** COPPA: a failed age limit blocks personalized ads, external links, social features and chat. */
internal class CoppaEvaluator(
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
    ageLimitGuards = true,
)
