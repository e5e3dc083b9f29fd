/*
 * Adapts a coroutine flow of analytics events to a callback, handing each emitted event to
 * ResultCallback.onResult in the order the flow delivers them.
 */
package app.analytics

import app.config3.ResultCallback
import app.events.AnalyticsEventContract
import kotlinx.coroutines.flow.FlowCollector

internal class AnalyticsCollector {

    class EventCollector(
        private val onResult: ResultCallback
    ): FlowCollector<AnalyticsEventContract> {

        override suspend fun emit(value: AnalyticsEventContract) {
            onResult.onResult(value)
        }
    }
}
