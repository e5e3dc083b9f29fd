/*
 * Data-update-completed event: the primary constructor forwards every field to AnalyticsEvent,
 * while the secondary one fixes the group and event ids and maps typed inputs onto the generic
 * parameter slots.
 */
package app.analytics

import com.a11.compliance.core.analytics.ComplianceMode

internal class DataUpdateCompletedEvent(
    groupId: String,
    eventId: String,
    timeStamp: Long = System.currentTimeMillis(),
    elapsedTime: Long? = null,
    alwaysEnabled: Boolean = false,
    data: String? = null,
    param1: String? = null,
    param2: String? = null,
    param3: Long? = null,
    param4: Long? = null,
    param5: String? = null,
    immediate: Boolean = false
) : AnalyticsEvent(groupId, eventId, timeStamp, elapsedTime, alwaysEnabled, data, param1, param2, param3, param4, param5, immediate) {

    /**
     * param1 receives dataType's name and param2 the compliance mode's tag, while param4 and data
     * stay null; timeStamp, alwaysEnabled and immediate keep their defaults of the current time,
     * false and false.
     */
    internal constructor(
        elapsedTime: Long,
        dataType: UpdaterType,
        complianceMode: ComplianceMode,
        param3: Long,
        param5: String?,
    ): this(
        groupId = "compliance",
        eventId = "data-update-completed",
        param1 = dataType.name,
        param2 = complianceMode.tag,
        param3 = param3,
        param5 = param5,
        elapsedTime = elapsedTime,
    )
}
