/*
 * Starts purchase processing in three stages: stored purchases restored from the database are
 * initialized and processed, then purchases buffered in the processor's shared list are drained
 * and processed, then live repository updates are processed as they arrive.
 */
package app.billing

import android.database.sqlite.SQLiteException
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.flow.collect

class StartProcessingCoroutine(private val processor: PurchaseProcessor) {
    suspend fun run() {
        val purchases: List<Purchase>
        try {
            purchases = processor.purchaseRepository.restorePurchases()
        } catch (e: SQLiteException) {
            BillingLogs.LOG.e(e)
            // If restoring fails, nothing else runs, including the live update collection.
            return
        }
        purchases.forEach { purchase ->
            processor.initPurchase(purchase)
            processor.processPurchase(purchase)
        }
        val pl = synchronized(processor.purchases) {
            // The copy and the clear happen under one lock, so nothing added between them is
            // dropped.
            ArrayList(processor.purchases).apply {
                processor.purchases.clear()
            }
        }
        pl.forEach { purchase ->
            processor.processPurchase(purchase)
        }
        processor.purchaseRepository.purchaseUpdates
            .collect { purchase -> processor.processPurchase(purchase) }
    }
}
