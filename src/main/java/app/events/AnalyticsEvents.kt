package app.events

import app.analytics.AnalyticsEvent

object AnalyticsEvents {

    /**
     * A value that changed: the new value is the first parameter and the old one the second.
     */
    class Event(
        groupId: String,
        eventId: String,
        sendImmediately: Boolean = false,
        newValue: String? = null,
        oldValue: String? = null,
    ) : AnalyticsEvent(groupId, eventId, param1 = newValue, param2 = oldValue, immediate = sendImmediately)
}
