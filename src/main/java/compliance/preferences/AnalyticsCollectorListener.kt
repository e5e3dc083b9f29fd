/*
 * Wraps another ComplianceResultListener for one preference collector and sends an analytics event
 * for each renderer callback before passing the callback on. Each event carries the collector id,
 * the current compliance mode tag and the session id. The elapsed time in each event is measured
 * from when this object was created. Once onSuccess has run, a later onClosed is only logged and
 * is not passed on.
 */
package compliance.preferences

import android.content.Context
import app.analytics.CountedAnalyticsEvent
import app.analytics.EventChannel
import app.analytics.PrefCollectorFailedEvent
import app.analytics.TaggedAnalyticsEvent
import app.callbacks.ComplianceSettingsRepository
import app.compliance3.AppLogger
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreference
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.renderer.ComplianceRendererController
import compliance.renderer.ComplianceResultListener
import compliance.renderer.RendererController
import persistence.JsonParser
import persistence.PersistenceDataController

internal class AnalyticsCollectorListener(
    private val sessionId: Long = -1,
    private val analytics: EventChannel,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val dataController: PersistenceDataController,
    private val subjectPreferenceCollector: SubjectPreferenceCollector,
    private val listener: ComplianceResultListener,
    private val rendererController: RendererController,
    complianceSettingsRepository: ComplianceSettingsRepository,
    private val jsonParser: JsonParser,
    context: Context,
) : ComplianceResultListener {

    /**
     * Set once, when the object is built, so every elapsed time is measured from construction and
     * not from when the collector was shown.
     */
    private var startTimeMillis: Long = System.currentTimeMillis()
    /**
     * Becomes true only in onSuccess. After that, onClosed returns early, so a normal close after
     * completion is not reported as a failure.
     */
    private var collectorCompleted = false

    /**
     * Sends the shown event immediately, then asks the renderer to display the content. The
     * event's elapsed time shows how long the content took to appear.
     */
    override fun onShown(message: String?) {
        analytics.send(
            CountedAnalyticsEvent(
                groupId = "compliance",
                eventId = "pref-collector-shown",
                elapsedTime = System.currentTimeMillis() - startTimeMillis,
                alwaysEnabled = true,
                param1 = subjectPreferenceCollector.id,
                param2 = sharedPreferencesDataProvider.getComplianceMode().tag,
                param3 = sessionId,
                immediate = true,
            )
        )

        (rendererController as ComplianceRendererController).show2()
    }

    /**
     * The flag is set before anything else, so an onClosed that follows is ignored even if sending
     * the event fails.
     */
    override fun onSuccess(data: PreferenceCollectorData) {
        collectorCompleted = true
        analytics.send(
            TaggedAnalyticsEvent(
                groupId = "compliance",
                eventId = "pref-collector-completed",
                elapsedTime = System.currentTimeMillis() - startTimeMillis,
                alwaysEnabled = true,
                data = data.payload?.preferences?.get(subjectPreferenceCollector.id)
                    ?.let {
                        jsonParser.toJson(
                            Any::class.java,
                            it
                        )
                    },
                param1 = subjectPreferenceCollector.id,
                param2 = sharedPreferencesDataProvider.getComplianceMode().tag,
                param3 = sessionId,
                immediate = true,
            )
        )
        listener.onSuccess(data)
    }

    /**
     * The renderer is released first. Then the failure event, with the error message, is sent and
     * the wrapped listener is told.
     */
    override fun onFailure(errorMessage: String) {
        (rendererController as ComplianceRendererController).release()
        analytics.send(
            PrefCollectorFailedEvent(
                elapsedTime = System.currentTimeMillis() - startTimeMillis,
                prefCollectorId = subjectPreferenceCollector.id,
                complianceMode = sharedPreferencesDataProvider.getComplianceMode(),
                param3 = sessionId,
                param5 = errorMessage,
            )
        )
        listener.onFailure(errorMessage)
    }

    /**
     * A close before completion counts as a failure. It sends the same failure event as onFailure,
     * but with a fixed reason, and does not release the renderer here.
     */
    override fun onClosed() {
        if (collectorCompleted) {
            if (AppLogger.enabled) {
                AppLogger.fileLogger.log("onClosed - alreadyCompleted, returning")
            }
            return
        }

        analytics.send(
            PrefCollectorFailedEvent(
                elapsedTime = System.currentTimeMillis() - startTimeMillis,
                prefCollectorId = subjectPreferenceCollector.id,
                complianceMode = sharedPreferencesDataProvider.getComplianceMode(),
                param3 = sessionId,
                param5 = "renderer-closed-mid-collection"
            )
        )
        listener.onClosed()
    }
}
