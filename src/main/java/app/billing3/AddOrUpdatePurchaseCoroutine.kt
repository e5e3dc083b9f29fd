/*
 * Writes a store purchase into the local purchase table, updating the row found for its product
 * id, token and type or inserting a new one, then publishes the stored result. The lookup, mapping
 * and write all run under the repository mutex, so no other locked repository call can slip in
 * between finding the row and writing it.
 */
package app.billing3

import app.billing.BillingLogs
import app.billing.invoke
import app.billing2.InAppPurchase
import valmevex.PurchaseMapping
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.sync.withLock

internal suspend fun PurchaseRepositoryImpl.addOrUpdatePurchaseCoroutine(
    purchaseInfo: InAppPurchase,
    productType: InAppProduct.InAppProductType,
    verificationStatus: String?,
) {
    val updatedPurchase = mutex.withLock {
        val purchase: Purchase? = findPurchase(
            purchaseInfo.productId,
            purchaseInfo.token,
            productType
        )
        // The existing row, when one is found, goes to the mapper along with the verification
        // status.
        var mappedPurchase = PurchaseMapping.toPurchase(purchaseInfo, verificationStatus, purchase)
        if (purchase != null) {
            BillingLogs.LOG { "updatePurchase $purchaseInfo" }
            purchaseDao.get().updatePurchase(mappedPurchase)
        } else {
            BillingLogs.LOG { "insertPurchase $purchaseInfo" }
            val id = purchaseDao.get().insertPurchase(mappedPurchase)
            // A new row takes the id returned by the insert, so the emitted purchase carries its
            // database id.
            mappedPurchase = mappedPurchase.copy(id = id)
        }
        mappedPurchase
    }
    // The update is emitted after the lock is released.
    emitPurchaseUpdate(updatedPurchase)
}
