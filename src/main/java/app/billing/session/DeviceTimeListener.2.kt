/*
 * Lets callers trigger a device-time refresh and attach lifecycle observation.
 */
package app.billing.session

import androidx.lifecycle.Lifecycle

interface DeviceTimeListener {
    fun refresh()
    fun observeLifecycle(lifecycle: Lifecycle)
}
