package app.inventory.network

import app.ads.AdEvent

/**
 * Where the mediation sends its ad events. Written from its implementer, EventTracker.
 */
interface AnalyticsService {
    fun trackEvent(event: AdEvent)

    interface Listener {
        fun onEventTracked()
    }
}
