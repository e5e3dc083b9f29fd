/*
 * Base for invalid-state reports: fixes the group and event ids, stores the caller's tag in
 * param1, and marks every such event immediate and always enabled.
 */
package app.analytics

internal abstract class InvalidStateEvent(
    eventTag: String,
    param2: String? = null,
    data: String? = null,
): AnalyticsEvent(
    groupId = "compliance",
    eventId = "invalid-state",
    data = data,
    param1 = eventTag,
    param2 = param2,
    immediate = true,
    alwaysEnabled = true)
