package tracking

/**
 * The category/action event under the names the remote-config, session and video gallery events
 * give its arguments; it is an app.analytics3.TrackerEvent, argument for argument.
 */
open class TrackerEvent(
    category: String,
    action: String,
    value: Long = 0,
    duration: Long? = null,
    forceFlush: Boolean = false,
    timestamp: Long? = null,
    data: String? = null,
    detail: String? = null,
    message: String? = null,
    result: Long? = null,
    loadMode: Long? = null,
    producer: String? = null,
    success: Boolean = false,
) : app.analytics3.TrackerEvent(
    category, action, value, duration, forceFlush, timestamp, data, detail, message, result, loadMode, producer, success
)
