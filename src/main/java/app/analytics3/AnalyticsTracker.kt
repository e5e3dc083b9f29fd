package app.analytics3

import app.analytics.AnalyticsEvent as TrackerEvent
import config.params.ConfigParams

/**
 * Analytics Tracker
 *
 * Defines functional contract for
 * tracking events from [TrackerEvent].
 */
interface AnalyticsTracker {
    /**
     * Track Event
     *
     * Given an [TrackerEvent],
     * queues it for the plugin.
     */
    fun trackEvent(event: TrackerEvent)

    /**
     * Event Enabled
     *
     * Given a name, asks the plugin
     * if it is enabled.
     *
     * @param name Event Name
     * @return true if enabled, null if there is no plugin
     */
    fun isEventEnabled(name: String): Boolean?

    /**
     * Track Event If Active
     *
     * Given an [TrackerEvent],
     * queues it for the plugin.
     */
    fun trackEventIfActive(event: TrackerEvent)

    /**
     * Verify Trackers
     *
     * Verifies external trackers
     * by their consent.
     */
    fun verifyTrackers()

    /**
     * Log TrackerEvent
     *
     * Given a [ConfigParams] instance,
     * forwards it to the external trackers that accept it.
     */
    fun logTrackerEvent(params: ConfigParams)

    /**
     * Log Array of Tracker Events
     *
     * Given an array of events,
     * logs each one.
     */
    fun logEvents(eventArray: Array<ByteArray>)

    /**
     * Log a TrackerEvent
     *
     * Given a serialized legacy event,
     * queues it for the plugin.
     */
    fun logEvent(event: ByteArray)

    /**
     * Find Firebase Tracker
     *
     * Looks for the Firebase
     * external tracker.
     */
    fun findFirebaseTracker()
}
