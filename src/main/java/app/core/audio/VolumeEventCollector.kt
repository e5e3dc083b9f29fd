/*
 * Passes each collected volume reading straight to the trigger's event handler.
 */
package app.core.audio

import kotlinx.coroutines.flow.FlowCollector

class VolumeEventCollector(private val volumeTrigger: VolumeTrigger) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        this.volumeTrigger.triggerEvent(value)
    }
}
