/*
 * Passes each emitted safe area to the listener's callback, in the coroutine that collects the
 * flow.
 */
package app.obstructions2

import app.lazy.DisplayObstructions
import kotlinx.coroutines.flow.FlowCollector

class SafeAreaCollector(
    private val safeAreaListener: SafeAreaListener,
) : FlowCollector<DisplayObstructions.SafeArea> {
    override suspend fun emit(value: DisplayObstructions.SafeArea) {
        safeAreaListener.listener.invoke(value)
    }
}
