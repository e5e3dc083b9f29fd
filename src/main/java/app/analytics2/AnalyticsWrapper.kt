package app.analytics2

import app.analytics3.Analytics
import app.events.AnalyticsEventContract
import app.tracking.TrackedEvent
import app.tracking.base.BaseAnalyticsEvent

class ComplianceEvents(val analytics: Analytics) {

    // Copy of a tracked event, with its data replaced when a value is given.
    class PreferenceEvent private constructor(contract: AnalyticsEventContract, data: String?) :
        BaseAnalyticsEvent(
            groupId = contract.groupId,
            eventId = contract.eventId,
            p1 = contract.p1,
            p2 = contract.p2,
            p3 = contract.p3,
            data = data ?: contract.data,
            p5 = contract.p5,
            p6 = contract.p6,
            p7 = contract.p7,
            p8 = contract.p8,
            p9 = contract.p9,
            p10 = contract.p10
        ) {
        /**
         * Throws ClassCastException unless the tracked event wraps an AnalyticsEventContract.
         */
        constructor(event: TrackedEvent, data: String?) : this(event.event as AnalyticsEventContract, data)
    }
}
