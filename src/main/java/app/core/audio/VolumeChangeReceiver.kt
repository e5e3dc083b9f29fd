/*
 * Bridges system volume broadcasts into a flow's producer: each onReceive launches a coroutine in
 * the provided scope that handles the intent.
 */
package app.core.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

class VolumeChangeReceiver(private val listener: VolumeChangeListener, private val producerScope: ProducerScope<Long>) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Launching the work keeps onReceive short, since it runs on the main thread.
        this.listener.scopeProvider.get().launch {
            ReceiverIntentCoroutine(intent, this@VolumeChangeReceiver.producerScope, this@VolumeChangeReceiver.listener).invoke()
        }
    }
}
