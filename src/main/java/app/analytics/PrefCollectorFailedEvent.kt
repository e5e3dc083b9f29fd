/*
 * Reports a preference collector failure under the compliance group, with the collector id in
 * param1 and the mode tag in param2; immediate and alwaysEnabled are forced true and timeStamp
 * defaults to now.
 */
package app.analytics

import com.a11.compliance.core.analytics.ComplianceMode

internal class PrefCollectorFailedEvent(
    elapsedTime: Long,
    prefCollectorId: String,
    complianceMode: ComplianceMode,
    param3: Long,
    param5: String?,
): AnalyticsEvent(
    groupId = "compliance",
    eventId = "pref-collector-failed",
    param1 = prefCollectorId,
    param2 = complianceMode.tag,
    param3 = param3,
    param5 = param5,
    elapsedTime = elapsedTime,
    immediate = true,
    alwaysEnabled = true)
