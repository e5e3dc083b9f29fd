package app.billing

import app.lifecycle3.ContinuationCallback
import valmevex.InAppPurchaseMapping
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Hands [purchase] to the purchase verification provider of [processor] and suspends until the
 * provider reports the verification data back through its callback; a purchase verified on start
 * goes as restored from history.
 */
class VerifyPurchaseCoroutine(
    @JvmField val purchase: Purchase,
    @JvmField val processor: PurchaseProcessor,
    @JvmField val product: InAppProductDetails,
    @JvmField val isOnStart: Boolean,
) : suspend () -> PurchaseVerificationData {

    override suspend fun invoke(): PurchaseVerificationData =
        suspendCancellableCoroutine<Any?> { continuation ->
            val callback = ContinuationCallback(continuation)
            try {
                processor.purchaseVerificationProvider!!.invoke(
                    product,
                    InAppPurchaseMapping.toInAppPurchase(purchase, isOnStart),
                    purchase.orderId,
                    callback,
                )
            } catch (e: Throwable) {
                continuation.resumeWith(Result.failure(e))
            }
        } as PurchaseVerificationData
}
