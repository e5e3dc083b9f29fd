package tf

/**
 * The category/action event under the names the billing events give its arguments
 * (DeviceTimeChangedEvent, LoadProductsFinishedEvent); it is an app.analytics3.TrackerEvent: the
 * time (secureTs, else timestamp) is its timestamp, visibleNetworks its nonInteraction flag, value
 * its first dimension.
 */
open class TrackerEvent(
    category: String,
    action: String,
    label: String? = null,
    value: String? = null,
    secureTs: Long? = null,
    timestamp: Long? = null,
    visibleNetworks: Boolean = false,
) : app.analytics3.TrackerEvent(
    category,
    action,
    timestamp = secureTs ?: timestamp,
    nonInteraction = visibleNetworks,
    label = label,
    dimension1 = value,
)
