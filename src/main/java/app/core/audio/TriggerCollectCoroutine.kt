/*
 * Reports any volume change missed since the trigger's last value, then forwards live broadcast
 * readings to the trigger until the collecting coroutine is cancelled.
 */
package app.core.audio

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.withContext

class TriggerCollectCoroutine(private val trigger: VolumeTrigger) {
    suspend operator fun invoke() {
        var listener = this.trigger.volumeChangeListener.get()
        var lastVolume = this.trigger.lastVolume
        // With no last value nothing is reported up front; a last value of 40 and a current value
        // of 55 reports 55.
        if (lastVolume != null) {
            var currentVolume = withContext(listener.dispatcher) { CurrentVolumeCoroutine(listener).invoke() }
            if (lastVolume != currentVolume) {
                this.trigger.triggerEvent(currentVolume)
            }
        }
        coroutineScope {
            // Conflation keeps only the newest reading when the trigger lags behind.
            callbackFlow<Long> { VolumeChangesCoroutine(listener).invoke(this) }
                .conflate()
                .collect(VolumeEventCollector(this@TriggerCollectCoroutine.trigger))
        }
    }
}
