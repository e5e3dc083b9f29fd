/*
 * Runs as the FIRST update part, typed COMPLIANCE_MODULE_CONFIG. doUpdate sends the state's uid,
 * client key and debug country and region as query parameters, reads the whole response as text,
 * parses it into a ComplianceModuleConfig and persists it. It then sets the stored compliance mode
 * to unprotected when the config names regulations. REMOTE marks a config that was fetched and
 * stored, and LOCAL one whose body did not parse.
 */
package app.zalravio

import android.content.Context
import app.analytics.EventChannel
import app.analytics.UpdateResult
import app.analytics.UpdaterType
import app.compliance.model.UpdateState
import app.error.HttpMethod
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.preferences.PreferenceCollectorController
import persistence.JsonParser
import persistence.PersistenceDataController

/**
 * First part of a state update: fetches the user's compliance module config (regulation, checks,
 * consent pages) from the backend and stores it. A config with a regulation ends protected mode.
 */
internal class ComplianceConfigUpdater(
    analytics: EventChannel,
    private val jsonParser: JsonParser,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController,
    @Suppress("unused") private val preferenceCollectorController: PreferenceCollectorController,
    @Suppress("unused") private val context: Context,
) : StateUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {

    override fun getUpdatePeriod(): UpdatePart = UpdatePart.FIRST

    override fun getUpdaterType(): UpdaterType = UpdaterType.COMPLIANCE_MODULE_CONFIG

    /** Every state update asks the backend: the regulation follows the user's region. */
    override suspend fun shouldUpdateState(state: UpdateState): Boolean = true

    override suspend fun doUpdate(state: UpdateState): UpdateResult {
        // The returned stream is read to the end and closed by use before parsing.
        val body = networkingService.fetch(
            httpMethod = HttpMethod.GET,
            url = "compliance/config",
            queryParams = mapOf(
                "uid" to state.uid,
                "clientKey" to state.clientKey,
                "debugCountry" to state.debugCountry,
                "debugRegion" to state.debugRegion,
            ),
        ).bufferedReader().use { it.readText() }
        // A null parse returns before anything is stored, so the config and mode stored earlier
        // stay as they were.
        val config = jsonParser.fromJson(ComplianceModuleConfig::class.java, body) ?: return UpdateResult.LOCAL
        persistenceDataController.persistComplianceModuleConfig(config)
        // Only a config with regulations writes the mode. A config without them leaves the stored
        // mode as it is.
        if (config.regulations != null) {
            // The mode's enum name is stored as the value under the compliance mode key.
            sharedPreferencesDataProvider.saveValue(ComplianceMode.UNPROTECTED.name, "O7ComplianceEvent_ComplianceMode")
        }
        return UpdateResult.REMOTE
    }
}
