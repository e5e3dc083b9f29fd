package app.billing.session

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.model.AgeGateState

/**
 * Entry points for keeping stored device time offsets current; observes the age gate state.
 */
interface DeviceTimeListener : Observer<AgeGateState> {
    fun refresh()
    fun observeLifecycle(lifecycle: Lifecycle)
}
