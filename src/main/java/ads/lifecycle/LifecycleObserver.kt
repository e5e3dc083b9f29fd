/*
 * Relays lifecycle actions through a shared flow on the runner's scope: observe launches a
 * collector that calls the callback, and updateLifecycle launches an emit. The flow keeps no
 * replay, so an observer registered after an emit never receives that event.
 */
package ads.lifecycle

import core.AsyncRunner
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Broadcasts lifecycle updates to every registered observer on the runner's scope.
 */
class LifecycleObserver(
    private val lifecycleSource: AsyncRunner,
) {
    private val events: MutableSharedFlow<AdObserverAction> = MutableSharedFlow()

    fun observe(onEvent: (AdObserverAction) -> Unit) {
        lifecycleSource.scope.launch {
            events.collect {
                onEvent(it)
            }
        }
    }

    fun updateLifecycle(event: AdObserverAction) {
        lifecycleSource.scope.launch {
            // With no buffer, emit suspends until every active collector has taken the event.
            events.emit(event)
        }
    }
}
