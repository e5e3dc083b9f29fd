package app.tracking

/**
 * The category/action event under the names EventFactory gives its arguments; it is an
 * app.analytics3.TrackerEvent, argument for argument.
 */
open class TrackerEvent(
    category: String,
    from: String,
    javascriptTimeStamp: Long = 0,
    sessionId: Long? = null,
    sendImmediately: Boolean = false,
    latencyAttribute: Long? = null,
    labelAttribute: String? = null,
    appId: String? = null,
    actionAttribute: String? = null,
    valueAttribute: Long? = null,
    secondaryValueAttribute: Long? = null,
    adUnitId: String? = null,
    isPriority: Boolean = false,
) : app.analytics3.TrackerEvent(
    category, from, javascriptTimeStamp, sessionId, sendImmediately, latencyAttribute, labelAttribute, appId,
    actionAttribute, valueAttribute, secondaryValueAttribute, adUnitId, isPriority
)
