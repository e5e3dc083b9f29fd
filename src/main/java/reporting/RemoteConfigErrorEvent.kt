/*
 * Tracker event with three constructors. The first forwards every TrackerEvent field. The second
 * records a remote-config parse error with the request duration and a forced flush. The third
 * records a promo content error, putting the code in data, the URL flavor in detail and the URL
 * error in message.
 */
package reporting

import tracking.TrackerEvent

class RemoteConfigErrorEvent : TrackerEvent {
    constructor(category: String, action: String, value: Long = 0, duration: Long? = null, forceFlush: Boolean = false, timestamp: Long? = null, data: String? = null, detail: String? = null, message: String? = null, result: Long? = null, loadMode: Long? = null, producer: String? = null, success: Boolean = false) : super(
        category, action, value, duration, forceFlush, timestamp, data, detail, message, result, loadMode, producer, success)

    /**
     * Unlike the details event, the message here holds only baseUrl and the exception's string
     * form, not a stack trace.
     */
    constructor(libraryVersion: String, baseUrl: String, e: Exception?, durationMs: Long?) : super(
        category = "remote-config",
        action = "request-parse-error",
        duration = durationMs,
        forceFlush = true,
        detail = libraryVersion,
        message = "$baseUrl:$e",
        success = true,
    )

    constructor(urlFlavor: String?, urlError: String?, code: String?) : super(
        category = "promo-error-details",
        action = "data-content-error",
        data = code,
        detail = urlFlavor,
        message = urlError,
    )
}
