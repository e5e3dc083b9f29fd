/*
 * Turns one received broadcast into a volume reading, and ignores a null intent or any other
 * action.
 */
package app.core.audio

import android.content.Intent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext

class ReceiverIntentCoroutine(private val intent: Intent?, private val producerScope: ProducerScope<Long>, private val listener: VolumeChangeListener) {
    suspend operator fun invoke() {
        if (this.intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
            // trySend never suspends, so a reading offered after the flow has closed is dropped.
            this.producerScope.trySend(withContext(this.listener.dispatcher) { CurrentVolumeCoroutine(listener).invoke() })
        }
    }
}
