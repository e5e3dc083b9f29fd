package com.ixtenix.felis.core.networking.connectivity

import kotlinx.coroutines.c_2

class ContinuationNetworkListener(
    private val observer: ConnectivityObserver,
    private val continuation: c_2<Unit>
) : ConnectivityObserver.OnNetworkAvailableListener {
    override fun onNetworkAvailable() {
        // Unregistered before resuming, so later availability events no longer reach this
        // continuation.
        observer.removeListener(this)
        continuation.i(Unit)
    }

    override fun onNetworkLost() {
        super.onNetworkLost()
    }
}
