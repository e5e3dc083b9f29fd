/*
 * Orders purchase callbacks around one pending product id. Callbacks for that product run at once
 * on the scope, and others wait in an unbounded channel. The channel is drained under a mutex only
 * while nothing is pending, and clearing the pending id starts a drain.
 */
package app.billing

import com.ixtenix.felis.billing.api.Billing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PurchaseNotifier2(private val scope: CoroutineScope) {
    private val mutex = Mutex()
    
    private val queue = Channel<Runnable>(Channel.UNLIMITED)
    
    internal val lock = Any()
    
    internal val statusListeners = mutableListOf<Billing.ProductsListener>()
    
    val purchaseListeners = mutableListOf<Billing.PurchaseListener>()
    
    var pendingProductId: String? = null
    
    private suspend fun checkQueue() {
        mutex.withLock {
            // While a purchase is pending nothing is drained; queued callbacks stay until
            // clearPendingPurchase triggers another check.
            val isPendingPurchase = synchronized(lock) {
                pendingProductId != null
            }
            if (isPendingPurchase.not()) {
                do {
                    // tryReceive never suspends, so the loop stops at the first empty read, and
                    // callbacks run in send order inside the mutex.
                    val runnable = queue.tryReceive().getOrNull()
                    runnable?.run()
                } while (runnable != null)
            }
        }
    }
    
    fun enqueue(r: Runnable) {
        scope.launch {
            queue.send(r)
            
            checkQueue()
        }
    }
    
    fun clearPendingPurchase(productId: String? = null) {
        synchronized(lock) {
            // A null argument clears unconditionally; a different id leaves the current pending
            // purchase in place.
            if (productId == null || pendingProductId == productId) {
                pendingProductId = null
            }
        }
        
        scope.launch {
            checkQueue()
        }
    }
    
    fun notifyPurchaseCompleted(productId: String?, r: Runnable) {
        val runnable = synchronized(lock) {
            productId == pendingProductId
        }
        
        if (runnable) {
            scope.launch {
                r.run()
            }
        } else {
            enqueue(r)
        }
    }
}
