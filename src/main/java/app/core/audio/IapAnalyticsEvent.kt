package app.core.audio

import app.analytics.AnalyticsEvent

// Operation 2 reports the service connection, any other value the product details load.
class IapAnalyticsEvent(duration: Long, success: Boolean, label: String?, operation: Int) :
    AnalyticsEvent(
        groupId = "iap",
        eventId = if (operation == 2) "service-connection" else "load-products-details",
        data = success.toString(),
        param1 = label,
        elapsedTime = duration
    )
