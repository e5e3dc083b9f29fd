/*
 * A tracker event that carries a device time difference under the session-devel tag.
 */
package app.billing.session

import tf.TrackerEvent

data class DeviceTimeChangedEvent(
    val timeDifference: Long,
) : TrackerEvent(
    TAG,
    "device-time",
    timestamp = timeDifference,
    visibleNetworks = true,
) {
    companion object {
        private const val TAG = "session-devel"
    }
}
