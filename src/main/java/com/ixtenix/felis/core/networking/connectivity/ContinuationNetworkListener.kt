/*
 * Resumes a suspended coroutine on the first network-available event, removing itself from the
 * observer first so it resumes only once.
 */
package com.ixtenix.felis.core.networking.connectivity

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ContinuationNetworkListener(
    private val observer: ConnectivityObserver,
    private val continuation: CancellableContinuation<Unit>
) : ConnectivityObserver.OnNetworkAvailableListener {
    override fun onNetworkAvailable() {
        observer.removeListener(this)
        continuation.resume(Unit)
    }

    override fun onNetworkLost() {
        super.onNetworkLost()
    }
}
