package app.analytics3

import app.analytics.AnalyticsEvent

/**
 * An analytics event in the older category/action form, sent as an [AnalyticsEvent]: the group is
 * the category, the event id the action, the timestamp its elapsed time, the label its data, the
 * dimensions its text parameters and metric2/metric3 its number parameters. value and metric1 have
 * no field there and are not sent.
 */
open class TrackerEvent(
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
    sendNow: Boolean = false,
) : AnalyticsEvent(
    groupId = category,
    eventId = action,
    elapsedTime = timestamp,
    alwaysEnabled = nonInteraction,
    data = label,
    param1 = dimension1,
    param2 = dimension2,
    param3 = metric2,
    param4 = metric3,
    param5 = payload,
    immediate = sendNow,
) {
    /**
     * An ads event in the analytics event's own field order, as the ads event tracker sends it: the
     * timestamp is the construction time (AnalyticsEvent sets it), the sequence the elapsed time,
     * the ad unit and provider the text parameters, the session and sequence numbers the number
     * parameters and the value the payload.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        category: String,
        name: String,
        timeStamp: Long,
        elapsedTime: Long?,
        alwaysEnabled: Boolean,
        data: String?,
        adUnitName: String?,
        p2: String?,
        p3: Long?,
        p4: Long?,
        value: String?,
    ) : this(category, name, 0, elapsedTime, alwaysEnabled, null, data, adUnitName, p2, p3, p4, value)
}
