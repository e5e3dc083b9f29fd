/*
 * Reads the purchase stored for a product in BuyCompleted status while holding the repository
 * mutex.
 */
package app.billing3

import app.billing.dao.PurchaseStatus
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.sync.withLock

internal suspend fun PurchaseRepositoryImpl.getLastCompletedPurchaseCoroutine(
    productId: String
): Purchase? = mutex.withLock {
    purchaseDao.get().queryPurchases(productId, PurchaseStatus.BuyCompleted)
}
