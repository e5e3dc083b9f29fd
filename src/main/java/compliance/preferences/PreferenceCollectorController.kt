package compliance.preferences

import android.content.Context
import app.analytics.EventChannel
import app.callbacks.ComplianceSettingsRepository
import app.compliance3.AppLogger
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.renderer.ComplianceRendererController
import compliance.renderer.ComplianceResultListener
import kotlinx.coroutines.CoroutineScope
import persistence.JsonParser
import persistence.PersistenceDataController
import tracking.NullTracker

/**
 * Shows the consent pages (preference collectors) the stored compliance config names for a
 * collection's initiator, and stores the answers the page sends back.
 */
internal class PreferenceCollectorController(
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val analytics: EventChannel,
    private val persistenceDataController: PersistenceDataController,
    private val stateListener: PreferenceStateListener,
    private val settingsListener: PreferenceSettingsListener,
    private val tracker: NullTracker,
    private val jsonParser: JsonParser,
    private val settingsRepository: ComplianceSettingsRepository,
    private val scope: CoroutineScope,
    private val context: Context,
) {

    fun getEligiblePreferenceCollectors(initiator: Initiator): List<SubjectPreferenceCollector> =
        persistenceDataController.getComplianceModuleConfig().subjectPreferenceCollectors
            ?.filter { initiator in it.initiators }
            ?: emptyList()

    /** A collector can be shown when it names a page. */
    fun isEligible(collector: SubjectPreferenceCollector): Boolean = collector.url.isNotBlank()

    /** The initiator the backend or the install left for the next collection; null when none is due. */
    private fun pendingInitiator(): Initiator? =
        sharedPreferencesDataProvider.getString("O7ComplianceEvent_PreferenceCollectionInitiator")
            ?.let { name -> Initiator.values().firstOrNull { it.name == name } }

    /** True when a collection is due and one of its pages can be shown. */
    fun canShow(): Boolean {
        val initiator = pendingInitiator() ?: return false
        return sharedPreferencesDataProvider.getBoolean("O7Compliance_IsZalraVioReady", true) &&
            getEligiblePreferenceCollectors(initiator).any { isEligible(it) }
    }

    /**
     * Loads the collector [preferenceCollectorId] (or the first eligible one for [initiator]) into
     * [renderer]; the answers are stored and the state listener told once the page ends.
     */
    fun collectPreferences(renderer: ComplianceRendererController, preferenceCollectorId: String?, initiator: Initiator?) {
        val collectors = persistenceDataController.getComplianceModuleConfig().subjectPreferenceCollectors.orEmpty()
        val collector = collectors.firstOrNull { it.id == preferenceCollectorId }
            ?: (initiator ?: pendingInitiator())?.let { due -> getEligiblePreferenceCollectors(due).firstOrNull { isEligible(it) } }
        if (collector == null) {
            AppLogger.log("No preference collector for '$preferenceCollectorId'")
            renderer.release()
            stateListener.onPreferencesCollected()
            return
        }
        val url = CollectorUrlBuilder(
            subPage = collector.id,
            initiator = initiator,
            complianceSettingsRepository = settingsRepository,
            sharedPreferencesDataProvider = sharedPreferencesDataProvider,
        ).buildUrl(context)
        val data = PreferenceCollectorData(
            id = collector.id,
            payload = persistenceDataController.getPreferenceCollectorPayload().copy(collectorId = collector.id),
        )
        renderer.evaluate2(url, jsonParser.toJson(PreferenceCollectorData::class.java, data), ResultListener(renderer), false)
    }

    private inner class ResultListener(private val renderer: ComplianceRendererController) : ComplianceResultListener {
        override fun onShown(shownScreenId: String?) {
            renderer.show2()
        }

        override fun onSuccess(result: PreferenceCollectorData) {
            result.payload?.preferences?.forEach { (key, value) -> sharedPreferencesDataProvider.saveValue(value, key) }
            // The collection is done: none is due until the backend or the settings ask again.
            sharedPreferencesDataProvider.setPreferenceCollectionInitiator(null)
            stateListener.markPreferencesPending()
            finish()
        }

        override fun onFailure(errorMessage: String) {
            AppLogger.warn("Preference collection failed: $errorMessage")
            finish()
        }

        override fun onClosed() {
            finish()
        }

        private fun finish() {
            renderer.release()
            stateListener.onPreferencesCollected()
        }
    }
}
