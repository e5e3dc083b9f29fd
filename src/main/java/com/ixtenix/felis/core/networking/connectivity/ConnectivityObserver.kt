package com.ixtenix.felis.core.networking.connectivity

/**
 * Network state of the device, as [ConnectivityObserverImpl] reads it, with listeners told when a
 * network comes or goes.
 */
interface ConnectivityObserver {

    val isConnected: Boolean

    val connectionType: ConnectionType?

    fun addListener(listener: OnNetworkAvailableListener)

    fun removeListener(listener: OnNetworkAvailableListener)

    enum class ConnectionType { Wifi, Cellular }

    interface OnNetworkAvailableListener {
        fun onNetworkAvailable() {}
        fun onNetworkLost() {}
    }
}
