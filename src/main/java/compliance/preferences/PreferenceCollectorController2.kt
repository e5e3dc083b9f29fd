/*
 * Controls the preference-settings screen and acts as its renderer listener. canShow lets the
 * screen open only when there are eligible collectors, the web view content is ready, the mode is
 * unprotected and the age limit is passed. When the screen succeeds, the chosen collector id is
 * passed to the collector controller, using the same renderer. A failure or a close releases the
 * renderer and notifies ComplianceImpl.
 */
package compliance.preferences

import android.content.Context
import app.callbacks.ComplianceImpl
import app.callbacks.ComplianceSettingsRepository
import app.compliance3.AppLogger
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.EvaluatorProvider
import compliance.renderer.ComplianceRendererController
import compliance.renderer.ComplianceResultListener
import persistence.JsonParser
import persistence.PersistenceDataController

internal class PreferenceCollectorController2(
    val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    val persistenceDataController: PersistenceDataController,
    val collector: PreferenceCollectorController,
    private val complianceCheckerFactory: EvaluatorProvider,
    private val listener: ComplianceImpl,
    val settingsRepository: ComplianceSettingsRepository,
    val jsonParser: JsonParser,
    val context: Context,
) : ComplianceResultListener {

    /**
     * Logs the event and then shows the renderer. The renderer must already have been assigned.
     */
    override fun onShown(message: String?) {
        if (AppLogger.enabled) {
            AppLogger.fileLogger.log("onScreenShown")
        }
        rendererController.show2()
    }

    /**
     * Must be assigned before any callback runs. Each callback uses it, and Kotlin throws if it is
     * read before assignment.
     */
    lateinit var rendererController: ComplianceRendererController

    fun canShow(): Boolean {
        val eligibleCollectors = getEligiblePreferenceCollectors()
        val isAnyEditablePreferenceCollectorReadyForShow = eligibleCollectors.isNotEmpty()

        // The readiness flag defaults to true, so a missing value does not block the screen.
        val isZalraVioReady = sharedPreferencesDataProvider.getBoolean("O7Compliance_IsZalraVioReady", true)

        val isUnprotectedMode = sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.UNPROTECTED

        // A new evaluator is created on each call, so the age-limit result reflects current state.
        val isAgeLimitPassed = complianceCheckerFactory.createEvaluator().getAgeLimitResult().passed

        if (AppLogger.enabled) {
            AppLogger.fileLogger.log("canShow - isAnyEditablePreferenceCollectorReadyForShow = $isAnyEditablePreferenceCollectorReadyForShow, isZalraVioReady = $isZalraVioReady, isUnprotectedMode = $isUnprotectedMode, isAgeLimitPassed = $isAgeLimitPassed")
        }

        // only show PP when all are true
        return isAnyEditablePreferenceCollectorReadyForShow && isZalraVioReady && isUnprotectedMode && isAgeLimitPassed
    }

    /**
     * Collectors that the controller lists for the PREFERENCE_SETTINGS initiator are also checked
     * one by one with isEligible. Only those that pass are returned, in a new list.
     */
    fun getEligiblePreferenceCollectors(): ArrayList<SubjectPreferenceCollector> {

        return collector.getEligiblePreferenceCollectors(Initiator.PREFERENCE_SETTINGS).filterTo(
            arrayListOf()
        ) { collector.isEligible(it) }
    }

    /**
     * The initiator is recorded before collection starts. The payload and its collectorId must be
     * non-null here, otherwise the !! operators throw.
     */
    override fun onSuccess(data: PreferenceCollectorData) {
        sharedPreferencesDataProvider.setPreferenceCollectionInitiator("PREFERENCE_SETTINGS")

        val collectorId = data.payload!!.collectorId!!

        collector.collectPreferences(
            rendererController,
            collectorId,
            Initiator.PREFERENCE_SETTINGS
        )
    }

    /**
     * Failure is logged, the renderer is released and the listener is told the screen closed.
     */
    override fun onFailure(errorMessage: String) {
        if (AppLogger.enabled) {
            AppLogger.fileLogger.log("error = $errorMessage")
        }
        rendererController.release()
        listener.onPreferenceSettingsClosed()
    }

    /**
     * Does the same as onFailure but without logging. The listener hears the same closed callback
     * in both cases.
     */
    override fun onClosed() {
        rendererController.release()
        listener.onPreferenceSettingsClosed()
    }
}
