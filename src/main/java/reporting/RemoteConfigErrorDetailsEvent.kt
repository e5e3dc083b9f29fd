package reporting

import app.networking.stackTraceToString
import tracking.TrackerEvent

class RemoteConfigErrorDetailsEvent : TrackerEvent {
    constructor(
        category: String, action: String, value: Long, duration: Long?, forceFlush: Boolean,
        timestamp: Long?, data: String?, detail: String?, message: String?, result: Long?,
        loadMode: Long?, producer: String?, success: Boolean,
    ) : super(category, action, value, duration, forceFlush, timestamp, data, detail, message, result, loadMode, producer, success)

    /**
     * Details variant of the parse error: it carries the stack trace and the raw data, and it is
     * not force-flushed.
     */
    constructor(libraryVersion: String, baseUrl: String, e: Exception?, data: String) : super(
        category = "remote-config-error",
        action = "request-parse-error-details",
        data = data,
        detail = libraryVersion,
        message = "$baseUrl:${e.stackTraceToString()}",
        success = true,
    )
}
