package impressions

import app.analytics3.TrackerEvent

/**
 * A promo analytics event in the tracker's category/action form. The last two arguments are the
 * shape the promo code calls it with (a mask of the defaulted arguments and an unused marker): the
 * defaulted arguments are passed as their defaults already.
 */
class PromoShowEvent(
    category: String,
    action: String,
    value: Long,
    timestamp: Long?,
    nonInteraction: Boolean,
    metric1: Long?,
    label: String?,
    dimension1: String?,
    dimension2: String?,
    metric2: Long?,
    metric3: Long?,
    payload: String?,
    sendNow: Boolean,
    @Suppress("UNUSED_PARAMETER") defaults: Int,
    @Suppress("UNUSED_PARAMETER") marker: Any?,
) : TrackerEvent(
    category, action, value, timestamp, nonInteraction, metric1, label, dimension1, dimension2, metric2, metric3, payload, sendNow
)
