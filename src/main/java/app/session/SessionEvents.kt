package app.session

import app.analytics3.TrackerEvent

/**
 * The session starts AppStartObserver tracks, in TrackerEvent's category/action form: the screen
 * name is the category, persistable keeps the event whether or not its group is active, and
 * isFlushNeeded sends it at once.
 */
object SessionEvent {
    class ColdStart(screenName: String, action: String, persistable: Boolean, isFlushNeeded: Boolean) :
        TrackerEvent(screenName, action, nonInteraction = persistable, sendNow = isFlushNeeded)

    /** value is the length of the last session, timeActive the seconds spent in the background. */
    class HotStart(
        screenName: String,
        action: String,
        value: Long,
        persistable: Boolean,
        timeActive: Long,
        isFlushNeeded: Boolean
    ) : TrackerEvent(
        screenName, action, value = value, nonInteraction = persistable, metric1 = timeActive, sendNow = isFlushNeeded
    )
}

/** The first-run events FirstRunAnalyticsEventTrigger tracks, in the same form as [SessionEvent]. */
object FirstRunEvent {
    class Ltu(screenName: String, action: String, persistable: Boolean, isFlushNeeded: Boolean) :
        TrackerEvent(screenName, action, nonInteraction = persistable, sendNow = isFlushNeeded)
}
