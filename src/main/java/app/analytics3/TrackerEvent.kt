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
)
