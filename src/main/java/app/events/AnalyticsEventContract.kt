package app.events

/**
 * The fields every analytics event carries, as [app.analytics.AnalyticsEvent] defines them.
 */
interface AnalyticsEventContract {
    val groupId: String
    val eventId: String
    val timeStamp: Long
    val elapsedTime: Long?
    val alwaysEnabled: Boolean
    val data: String?
    val param1: String?
    val param2: String?
    val param3: Long?
    val param4: Long?
    val param5: String?
    val immediate: Boolean
}
