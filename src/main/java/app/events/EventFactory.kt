/*
 * Builds tracker events: addStep formats a step label, and each nested class is a TrackerEvent
 * subclass that fills the base constructor. Six classes pass all thirteen arguments straight
 * through. The two uid classes fix the category to "uid", always send immediately and put an
 * addStep label in the action attribute. The other five set only category, source, urgency, label
 * and app id, plus the action for ResumeEvent.
 */
package app.events

import app.networking.stackTraceToString
import app.tracking.TrackerEvent

object EventFactory {

    /**
     * The step number is dropped for the last step: ("load", 3, false) gives "load (step 3)" and
     * ("load", 3, true) gives "load (last step)". A null stepName is printed as "null" by the
     * string template.
     */
    fun addStep(stepName: String?, stepNumber: Int, isLastStep: Boolean) =
        if (isLastStep) "$stepName (last step)" else "$stepName (step $stepNumber)"

    /**
     * Passes every argument to TrackerEvent in the same order and adds nothing of its own.
     */
    class BasicEvent(
        category: String,
        from: String,
        javascriptTimeStamp: Long,
        sessionId: Long?,
        sendImmediately: Boolean,
        latencyAttribute: Long?,
        labelAttribute: String?,
        appId: String?,
        actionAttribute: String?,
        valueAttribute: Long?,
        secondaryValueAttribute: Long?,
        adUnitId: String?,
        isPriority: Boolean
    ) : TrackerEvent(
        category, from, javascriptTimeStamp, sessionId, sendImmediately, latencyAttribute, labelAttribute, appId,
        actionAttribute, valueAttribute, secondaryValueAttribute, adUnitId, isPriority
    )

    /**
     * Source "from-o7-app" is fixed, and the action comes from addStep, e.g. step 2 named "read"
     * gives "read (step 2)". Arguments not named here take TrackerEvent's defaults.
     */
    class UidStartEvent(appId: String, stepNumber: Int, stepName: String?, isLastStep: Boolean) :
        TrackerEvent(
            "uid",
            "from-o7-app",
            sendImmediately = true,
            appId = appId,
            actionAttribute = EventFactory.addStep(stepName, stepNumber, isLastStep)
        )

    /**
     * Reuses addStep with sourceName as the step name, timeoutMs as the number and reportFailures
     * as the last-step flag. A true flag therefore gives "name (last step)" and leaves the timeout
     * out of the text. The request name goes into appId, and the label joins failReason and the
     * stack trace text with a colon.
     */
    class UidFailedEvent(requestName: String, sourceName: String?, failReason: String?, exception: Throwable?, timeoutMs: Int,
                         reportFailures: Boolean) :
        TrackerEvent(
            "uid",
            "from-o7-app-failed",
            sendImmediately = true,
            appId = requestName,
            actionAttribute = EventFactory.addStep(sourceName, timeoutMs, reportFailures),
            labelAttribute = "$failReason:${exception.stackTraceToString()}"
        )

    /**
     * A wait for another app that ran out: critical ones are sent immediately; the message is the
     * label, the app and the step name the attributes.
     */
    class ResumeEvent(category: String, from: String, critical: Boolean, message: String?, appId: String?, step: String?) :
        TrackerEvent(category, from, sendImmediately = critical, labelAttribute = message, appId = appId, actionAttribute = step)

    /**
     * One step of reading, saving or making the UID: the stack trace (if any) is the label and the
     * extra value (the UID) the app id attribute.
     */
    class LoadFailedEvent(requestName: String, sourceName: String, isCritical: Boolean, exception: String? = null, extra: String? = null) :
        TrackerEvent(requestName, sourceName, sendImmediately = isCritical, labelAttribute = exception, appId = extra)

    /** Like [LoadFailedEvent]: a UID save that failed. */
    class TimeoutEvent(requestName: String, sourceName: String, isCritical: Boolean, exception: String? = null, extra: String? = null) :
        TrackerEvent(requestName, sourceName, sendImmediately = isCritical, labelAttribute = exception, appId = extra)

    /** Like [LoadFailedEvent]: a UID saved. */
    class ErrorEvent(requestName: String, sourceName: String, isCritical: Boolean, exception: String? = null, extra: String? = null) :
        TrackerEvent(requestName, sourceName, sendImmediately = isCritical, labelAttribute = exception, appId = extra)

    /** Like [LoadFailedEvent]: a new UID made. */
    class PauseEvent(requestName: String, sourceName: String, isCritical: Boolean, exception: String? = null, extra: String? = null) :
        TrackerEvent(requestName, sourceName, sendImmediately = isCritical, labelAttribute = exception, appId = extra)

    /**
     * Same thirteen-argument pass-through as BasicEvent. No attribute has a default here, so each
     * must be given, even as null.
     */
    class CustomEvent(
        category: String,
        from: String,
        javascriptTimeStamp: Long,
        sessionId: Long?,
        sendImmediately: Boolean,
        latencyAttribute: Long?,
        labelAttribute: String?,
        appId: String?,
        actionAttribute: String?,
        valueAttribute: Long?,
        secondaryValueAttribute: Long?,
        adUnitId: String?,
        isPriority: Boolean
    ) : TrackerEvent(
        category, from, javascriptTimeStamp, sessionId, sendImmediately, latencyAttribute, labelAttribute, appId,
        actionAttribute, valueAttribute, secondaryValueAttribute, adUnitId, isPriority
    )

    /**
     * Identical in shape to BasicEvent; only the class distinguishes it, since the constructor
     * supplies no value of its own.
     */
    class GenericEvent(
        category: String,
        from: String,
        javascriptTimeStamp: Long,
        sessionId: Long?,
        sendImmediately: Boolean,
        latencyAttribute: Long?,
        labelAttribute: String?,
        appId: String?,
        actionAttribute: String?,
        valueAttribute: Long?,
        secondaryValueAttribute: Long?,
        adUnitId: String?,
        isPriority: Boolean
    ) : TrackerEvent(
        category, from, javascriptTimeStamp, sessionId, sendImmediately, latencyAttribute, labelAttribute, appId,
        actionAttribute, valueAttribute, secondaryValueAttribute, adUnitId, isPriority
    )

    /**
     * Another pass-through, in which sendImmediately and isPriority come from the caller rather
     * than being fixed.
     */
    class PlainEvent(
        category: String,
        from: String,
        javascriptTimeStamp: Long,
        sessionId: Long?,
        sendImmediately: Boolean,
        latencyAttribute: Long?,
        labelAttribute: String?,
        appId: String?,
        actionAttribute: String?,
        valueAttribute: Long?,
        secondaryValueAttribute: Long?,
        adUnitId: String?,
        isPriority: Boolean
    ) : TrackerEvent(
        category, from, javascriptTimeStamp, sessionId, sendImmediately, latencyAttribute, labelAttribute, appId,
        actionAttribute, valueAttribute, secondaryValueAttribute, adUnitId, isPriority
    )

    /**
     * Also forwards unchanged: the timestamp and session id reach TrackerEvent exactly as given.
     */
    class RawEvent(
        category: String,
        from: String,
        javascriptTimeStamp: Long,
        sessionId: Long?,
        sendImmediately: Boolean,
        latencyAttribute: Long?,
        labelAttribute: String?,
        appId: String?,
        actionAttribute: String?,
        valueAttribute: Long?,
        secondaryValueAttribute: Long?,
        adUnitId: String?,
        isPriority: Boolean
    ) : TrackerEvent(
        category, from, javascriptTimeStamp, sessionId, sendImmediately, latencyAttribute, labelAttribute, appId,
        actionAttribute, valueAttribute, secondaryValueAttribute, adUnitId, isPriority
    )

    /**
     * Like the other pass-through events, it sets no category or source of its own.
     */
    class SimpleEvent(
        category: String,
        from: String,
        javascriptTimeStamp: Long,
        sessionId: Long?,
        sendImmediately: Boolean,
        latencyAttribute: Long?,
        labelAttribute: String?,
        appId: String?,
        actionAttribute: String?,
        valueAttribute: Long?,
        secondaryValueAttribute: Long?,
        adUnitId: String?,
        isPriority: Boolean
    ) : TrackerEvent(
        category, from, javascriptTimeStamp, sessionId, sendImmediately, latencyAttribute, labelAttribute, appId,
        actionAttribute, valueAttribute, secondaryValueAttribute, adUnitId, isPriority
    )
}
