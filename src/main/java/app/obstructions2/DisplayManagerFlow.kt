package app.obstructions2

import android.hardware.display.DisplayManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits the id of each changed display while collected; the listener is removed when collection
 * ends.
 */
fun DisplayManager.flow(): Flow<Int> = callbackFlow {
    val displayListener = DisplayListenerAdapter(this)
    registerDisplayListener(displayListener, null)
    awaitClose { unregisterDisplayListener(displayListener) }
}
