package app.analytics

/** Sent when a compliance state update starts: param2 the compliance mode tag, param3 the run id, data the config JSON. */
internal class DataUpdateStartedEvent(
    groupId: String,
    eventId: String,
    data: String? = null,
    param2: String? = null,
    param3: Long? = null,
) : AnalyticsEvent(groupId, eventId, data = data, param2 = param2, param3 = param3)
