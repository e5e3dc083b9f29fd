/*
 * TrackerEvent with no preset values. Every argument is forwarded by position with the same
 * defaults, so only category and action have to be given.
 */
package reporting

import tracking.TrackerEvent

class ReportEvent(
    category: String, action: String, value: Long = 0, duration: Long? = null, forceFlush: Boolean = false,
    timestamp: Long? = null, data: String? = null, detail: String? = null, message: String? = null, result: Long? = null,
    loadMode: Long? = null, producer: String? = null, success: Boolean = false
) : TrackerEvent(
    category, action, value, duration, forceFlush, timestamp, data, detail, message,
    result, loadMode, producer, success
)
