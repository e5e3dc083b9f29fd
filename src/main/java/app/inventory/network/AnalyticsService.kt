package app.inventory.network

import app.ads.AdEvent

/**
 * Where the mediation sends its ad events. Written from its implementer, EventTracker.
 */
interface AnalyticsService {
    fun trackEvent(event: AdEvent)

    /** The forms in which the queue (track) and the display controllers (report) send an event. */
    fun track(event: AdEvent) = trackEvent(event)

    fun report(event: AdEvent) = trackEvent(event)

    /** The form in which the block selector sends an event. */
    fun logEvent(event: AdEvent) = trackEvent(event)

    interface Listener {
        fun onEventTracked()
    }
}
