/*
 * Returns every stored purchase, read while the repository mutex is held.
 */
package app.billing3

import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.sync.withLock

internal suspend fun PurchaseRepositoryImpl.getPurchasesCoroutine(): List<Purchase> =
    mutex.withLock {
        purchaseDao.get().getAllPurchases()
    }
