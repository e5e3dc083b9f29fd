package reporting

import tracking.TrackerEvent

class TrackingEvent : TrackerEvent {
    constructor(
        category: String, action: String, value: Long, duration: Long?, forceFlush: Boolean,
        timestamp: Long?, data: String?, detail: String?, message: String?, result: Long?,
        loadMode: Long?, producer: String?, success: Boolean,
    ) : super(
        category, action, value, duration, forceFlush, timestamp, data, detail, message,
        result, loadMode, producer, success
    )

    /**
     * The no-argument form records a generated share image and is flushed immediately.
     */
    constructor() : super(
        category = "sharing",
        action = "image-generated",
        forceFlush = true,
    )

    /**
     * detail holds success as the text "true" or "false".
     */
    constructor(result: Long, dataType: String?, success: Boolean) : super(
        category = "iap",
        action = "refresh-purchases",
        detail = success.toString(),
        message = dataType,
        result = result,
    )
}
