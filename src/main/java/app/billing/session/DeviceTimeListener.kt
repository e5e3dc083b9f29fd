package app.billing.session

import androidx.lifecycle.i0_2
import androidx.lifecycle.p_2
import app.model.AgeGateState

/**
 * Combines i0_2 of AgeGateState with refresh and lifecycle observation.
 */
interface DeviceTimeListener : i0_2<AgeGateState> {
    fun refresh()
    fun observeLifecycle(lifecycle: p_2)
}
