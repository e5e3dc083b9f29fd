/*
 * Runs volume collection while the application lifecycle is at least STARTED, cancels it below
 * that state and restarts it on each return.
 */
package app.core.audio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class TriggerStartCoroutine(private val trigger: VolumeTrigger) {
    suspend operator fun invoke() {
        this.trigger.applicationState.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TriggerCollectCoroutine(this@TriggerStartCoroutine.trigger).invoke()
        }
    }
}
