/*
 * Defines the general analytics event as a TrackerEvent subclass with no behaviour of its own.
 * Every argument is forwarded unchanged, value defaults to 0, and nullable fields default to null.
 */
package app.notifications

import app.analytics3.TrackerEvent

class FelisEvent(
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
)
