package reporting

import tracking.TrackerEvent

/**
 * Passes all thirteen fields straight to TrackerEvent in the same order.
 */
class ReportEvent(
    category: String, action: String, value: Long, duration: Long?, forceFlush: Boolean,
    timestamp: Long?, data: String?, detail: String?, message: String?, result: Long?,
    loadMode: Long?, producer: String?, success: Boolean
) : TrackerEvent(
    category, action, value, duration, forceFlush, timestamp, data, detail, message,
    result, loadMode, producer, success
)
