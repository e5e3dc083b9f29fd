package network

/**
 * Snapshot of whether the device is connected, and over Wi-Fi or cellular.
 */
class ConnectivityState(
    val isConnected: Boolean,
    val isWifiConnected: Boolean,
    val isCellularConnected: Boolean
)
