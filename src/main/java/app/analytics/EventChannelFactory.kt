/*
 * Builds an EventChannel and, only when the listener provider returns a ResultCallback, attaches a
 * channel drained by a coroutine that hands every event to that callback. With no listener, the
 * returned holder keeps a null channel, so each send is discarded.
 */
package app.analytics

import app.config3.ResultCallback
import app.events.AnalyticsEventContract
import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

internal class EventChannelFactory(
    private val scope: Provider<CoroutineScope>,
    private val mainDispatcher: Provider<CoroutineDispatcher>,
    private val listenerProvider: Provider<ResultCallback?>
): Factory<EventChannel> {

    override fun get(): EventChannel {
        val coroutineScope = scope.get()
        val dispatcher = mainDispatcher.get()
        val eventChannel = EventChannel()
        listenerProvider.get()?.let { listener ->
            val channel = Channel<AnalyticsEventContract>(capacity = Channel.UNLIMITED)
            // Collection runs on the supplied dispatcher inside the injected scope; consumeAsFlow
            // permits a single collector and cancels the channel once collection ends.
            coroutineScope.launch(dispatcher) {
                channel.consumeAsFlow().collect(AnalyticsCollector.EventCollector(listener))
            }
            eventChannel.channel = channel
        }
        return eventChannel
    }
}
