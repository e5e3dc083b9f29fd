/*
 * Holder whose send forwards an event to the channel when one is set and silently drops it while
 * the channel is null.
 */
package app.analytics

import app.events.AnalyticsEventContract
import kotlinx.coroutines.channels.Channel

class EventChannel {
    var channel: Channel<AnalyticsEventContract>? = null
    fun send(event: AnalyticsEvent) {
        channel?.trySend(event)
    }
}
