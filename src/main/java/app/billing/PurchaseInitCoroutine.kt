/*
 * Buffers each expired purchase from the repository's update flow into the processor's shared
 * purchases list, locking that list for each add.
 */
package app.billing

import app.billing.dao.PurchaseStatus
import kotlinx.coroutines.flow.filter

class PurchaseInitCoroutine(private val processor: PurchaseProcessor) {
    suspend fun run() {
        processor.purchaseRepository.purchaseUpdates.filter { it.status == PurchaseStatus.Expired }.collect { purchase ->
            synchronized(processor.purchases) { processor.purchases.add(purchase) }
        }
    }
}
