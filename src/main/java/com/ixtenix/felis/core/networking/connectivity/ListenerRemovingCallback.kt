/*
 * Removes the listener from the observer whenever invoked, ignoring the throwable, which may be
 * null.
 */
package com.ixtenix.felis.core.networking.connectivity

class ListenerRemovingCallback(
    private val observer: ConnectivityObserver,
    private val listener: ContinuationNetworkListener,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        observer.removeListener(listener)
    }
}
