package compliance2

import app.config3.ResultCallback
import app.events.AnalyticsEventContract
import app.settings.ConfigListener
import app.tracking.TrackedEvent

/** Hands the compliance core's analytics events to the app's listener. */
internal class ConfigListenerAdapter(
    private val listener: ConfigListener,
) : ResultCallback {
    override fun onResult(result: AnalyticsEventContract) {
        listener.onConfigured(TrackedEvent(result))
    }
}
