package app.billing

import app.lifecycle3.ContinuationCallback
import valmevex.InAppPurchaseMapping
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Hands [purchase] to the purchase confirmation provider of [processor] and suspends
 * until the provider reports back through its callback.
 */
class ConfirmPurchaseCoroutine(
    @JvmField val processor: PurchaseProcessor,
    @JvmField val product: InAppProduct,
    @JvmField val purchase: Purchase,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // This stays suspended until the provider resumes the continuation through the callback.
        suspendCancellableCoroutine<Any?> { continuation ->
            val callback = ContinuationCallback(continuation)
            try {
                processor.purchaseConfirmationProvider!!.invoke(product, InAppPurchaseMapping.toInAppPurchase(purchase), callback)
            } catch (e: Throwable) {
                // A synchronous throw from the provider resumes with failure, so invoke rethrows
                // it instead of suspending forever.
                continuation.resumeWith(Result.failure(e))
            }
        }
    }
}
