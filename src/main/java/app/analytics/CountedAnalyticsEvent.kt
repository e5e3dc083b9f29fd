/*
 * AnalyticsEvent subtype that adds no fields or behaviour: every argument, with the same defaults
 * as the base, is passed on unchanged, so it differs from the base only by its runtime type.
 */
package app.analytics

import java.lang.System.currentTimeMillis

class CountedAnalyticsEvent(
    groupId: String,
    eventId: String,
    timeStamp: Long = currentTimeMillis(),
    elapsedTime: Long? = null,
    alwaysEnabled: Boolean = false,
    data: String? = null,
    param1: String? = null,
    param2: String? = null,
    param3: Long? = null,
    param4: Long? = null,
    param5: String? = null,
    immediate: Boolean = false,
) : AnalyticsEvent(
    groupId,
    eventId,
    timeStamp,
    elapsedTime,
    alwaysEnabled,
    data,
    param1,
    param2,
    param3,
    param4,
    param5,
    immediate)
