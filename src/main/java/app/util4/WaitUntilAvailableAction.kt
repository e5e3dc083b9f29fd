/*
 * Completes a deferred the first time the config state is Verified: invoke registers an observer
 * forever, and that observer completes the deferred and unregisters itself; if the state is
 * already Verified, the immediate dispatch on registration completes it at once.
 */
package app.util4

import androidx.lifecycle.Observer
import app.model.AgeGateState
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CompletableDeferred

internal class WaitUntilAvailableAction(private val config: Config, private val deferred: CompletableDeferred<Unit>) {

    operator fun invoke() {
        config.stateLiveData.observeForever(ConfigAvailabilityObserver(deferred, config))
    }
}

internal class ConfigAvailabilityObserver(
    private val deferred: CompletableDeferred<Unit>,
    private val config: Config
) : Observer<AgeGateState> {

    override fun onChanged(value: AgeGateState) {
        if (value is AgeGateState.Verified) {
            deferred.complete(Unit)
            config.stateLiveData.removeObserver(this)
        }
    }
}
