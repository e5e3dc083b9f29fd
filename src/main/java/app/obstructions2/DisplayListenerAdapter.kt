/*
 * Forwards only display-change ids into a producer channel; displays being added or removed are
 * ignored.
 */
package app.obstructions2

import android.hardware.display.DisplayManager
import kotlinx.coroutines.channels.ProducerScope

class DisplayListenerAdapter(
    private val scope: ProducerScope<Int>,
) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) = Unit

    override fun onDisplayChanged(displayId: Int) {
        // trySend never suspends; if the channel is closed or full, the id is dropped.
        scope.trySend(displayId)
    }

    override fun onDisplayRemoved(displayId: Int) = Unit
}
