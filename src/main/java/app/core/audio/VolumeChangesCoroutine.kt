/*
 * Registers a volume broadcast receiver for as long as a callbackFlow producer is active.
 */
package app.core.audio

import android.content.IntentFilter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class VolumeChangesCoroutine(private val listener: VolumeChangeListener) {
    suspend operator fun invoke(producerScope: ProducerScope<Long>) {
        var volumeReceiver = VolumeChangeReceiver(this.listener, producerScope)
        this.listener.context.registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
        // awaitClose keeps the producer open and unregisters the receiver when the channel closes
        // or collection is cancelled.
        producerScope.awaitClose { this.listener.context.unregisterReceiver(volumeReceiver) }
    }
}
