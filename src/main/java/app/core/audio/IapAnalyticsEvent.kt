package app.core.audio

import analytics.TrackerEvent

// Operation 2 reports the service connection, any other value the product details load.
class IapAnalyticsEvent(duration: Long, success: Boolean, label: String?, operation: Int) :
    TrackerEvent(
        groupId = "iap",
        eventId = if (operation == 2) "service-connection" else "load-products-details",
        data = success.toString(),
        label = label,
        duration = duration
    )
