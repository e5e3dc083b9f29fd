package events

/**
 * The starting flow's analytics events: the privacy consent passed (China) and the account
 * signed in, each in the group its [EventId] names.
 */
sealed class AnalyticsEvent(id: EventId, eventId: String, data: String?, param1: String?) :
    app.analytics.AnalyticsEvent(groupId = id.groupId, eventId = eventId, data = data, param1 = param1) {

    class Privacy(id: EventId, eventId: String, data: String?, param1: String?) : AnalyticsEvent(id, eventId, data, param1)

    class Account(id: EventId, eventId: String, data: String?, param1: String?) : AnalyticsEvent(id, eventId, data, param1)
}

enum class EventId(val groupId: String) {
    CN_PRIVACY_PASSED("privacy"),
    ACCOUNT_SIGNED_IN("account"),
}
