/*
 * Wraps a single call that schedules verification of one purchase, with an optional product, on
 * the processor.
 */
package app.billing

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase

class ScheduleVerificationCoroutine(
    private val processor: PurchaseProcessor,
    private val purchase: Purchase,
    private val product: InAppProduct?
) {
    suspend fun run() {
        processor.schedulePurchaseVerification(purchase, product)
    }
}
