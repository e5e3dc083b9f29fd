/*
 * Tracker event for remote-config parse failures with full detail. The first constructor forwards
 * every TrackerEvent field. The second sets a fixed category and action and stores the raw data
 * and the library version. Its message joins baseUrl to the exception's stack trace with a colon.
 */
package reporting

import app.networking.stackTraceToString
import tracking.TrackerEvent

class RemoteConfigErrorDetailsEvent : TrackerEvent {
    constructor(
        category: String, action: String, value: Long = 0, duration: Long? = null, forceFlush: Boolean = false,
        timestamp: Long? = null, data: String? = null, detail: String? = null, message: String? = null, result: Long? = null,
        loadMode: Long? = null, producer: String? = null, success: Boolean = false,
    ) : super(category, action, value, duration, forceFlush, timestamp, data, detail, message, result, loadMode, producer, success)

    constructor(libraryVersion: String, baseUrl: String, e: Exception?, data: String) : super(
        category = "remote-config-error",
        action = "request-parse-error-details",
        data = data,
        detail = libraryVersion,
        message = "$baseUrl:${e.stackTraceToString()}",
        success = true,
    )
}
