/*
 * Tracker event with a constructor that forwards every field, plus two preset forms for image
 * sharing and purchase refreshes.
 */
package reporting

import tracking.TrackerEvent

class TrackingEvent : TrackerEvent {
    constructor(
        category: String, action: String, value: Long = 0, duration: Long? = null, forceFlush: Boolean = false,
        timestamp: Long? = null, data: String? = null, detail: String? = null, message: String? = null, result: Long? = null,
        loadMode: Long? = null, producer: String? = null, success: Boolean = false,
    ) : super(
        category, action, value, duration, forceFlush, timestamp, data, detail, message,
        result, loadMode, producer, success
    )

    /**
     * Records a generated share image and forces a flush.
     */
    constructor() : super(
        category = "sharing",
        action = "image-generated",
        forceFlush = true,
    )

    /**
     * The success argument goes into detail as the text "true" or "false". The success field
     * itself keeps its false default.
     */
    constructor(result: Long, dataType: String?, success: Boolean) : super(
        category = "iap",
        action = "refresh-purchases",
        detail = success.toString(),
        message = dataType,
        result = result,
    )
}
