package app.obstructions2

import android.hardware.display.DisplayManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class DisplayListenerFlowCollector(
    private val scope: ProducerScope<Int>,
    private val displayManager: DisplayManager,
) {
    suspend operator fun invoke() {
        val displayListener = DisplayListenerAdapter(scope)
        displayManager.registerDisplayListener(displayListener, null)
        // Suspends until the producer closes or is cancelled, then unregisters this same listener.
        scope.awaitClose { displayManager.unregisterDisplayListener(displayListener) }
    }
}
