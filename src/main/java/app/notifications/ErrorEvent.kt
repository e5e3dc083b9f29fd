/*
 * Builds analytics error events on TrackerEvent and passes every field unchanged to the base
 * class. The secondary constructor turns an error type code and two dimensions into fixed category
 * and action strings and leaves the other fields at their defaults.
 */
package app.notifications

import app.analytics3.TrackerEvent

/**
 * Defaults are a value of 0, nonInteraction and sendNow false, and null for every other optional
 * field.
 */
class ErrorEvent(
    category: String,
    action: String,
    value: Long = 0,
    timestamp: Long? = null,
    nonInteraction: Boolean = false,
    metric1: Long? = null,
    label: String? = null,
    dimension1: String? = null,
    dimension2: String? = null,
    metric2: Long? = null,
    metric3: Long? = null,
    payload: String? = null,
    sendNow: Boolean = false
) : TrackerEvent(
    category, action, value, timestamp, nonInteraction, metric1, label, dimension1, dimension2, metric2, metric3, payload, sendNow
) {
    // Error type 7 reports a finished activity, any other type a promo data error
    constructor(errType: Int, dim1: String?, dim2: String?) : this(
        category = if (errType == 7) {
            "felis-activity"
        } else {
            "promo-error"
        },
        action = if (errType == 7) {
            "finish"
        } else {
            "data-content-error"
        },
        dimension1 = dim1,
        dimension2 = dim2
    )
}
