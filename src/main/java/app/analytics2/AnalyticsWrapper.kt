/*
 * Copies tracked analytics events into new events whose data can be swapped, next to the Analytics
 * instance that ComplianceEvents holds.
 */
package app.analytics2

import app.analytics3.Analytics
import app.events.AnalyticsEventContract
import app.tracking.TrackedEvent
import app.analytics.AnalyticsEvent

class ComplianceEvents(val analytics: Analytics) {

    // Copy of a tracked event, with its data replaced when a value is given.
    class PreferenceEvent private constructor(contract: AnalyticsEventContract, data: String?) :
        AnalyticsEvent(
            groupId = contract.groupId,
            eventId = contract.eventId,
            timeStamp = contract.timeStamp,
            elapsedTime = contract.elapsedTime,
            alwaysEnabled = contract.alwaysEnabled,
            data = data ?: contract.data,
            param1 = contract.param1,
            param2 = contract.param2,
            param3 = contract.param3,
            param4 = contract.param4,
            param5 = contract.param5,
            immediate = contract.immediate
        ) {
        /**
         * The tracked event must wrap an AnalyticsEventContract, or the cast throws
         * ClassCastException. A null data keeps the contract's own data.
         */
        constructor(event: TrackedEvent, data: String?) : this(event.event as AnalyticsEventContract, data)
    }
}
