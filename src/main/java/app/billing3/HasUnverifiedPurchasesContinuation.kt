/*
 * Asks the purchase DAO, under the repository mutex, whether any unverified purchase exists.
 */
package app.billing3

import kotlinx.coroutines.sync.withLock

internal suspend fun PurchaseRepositoryImpl.hasUnverifiedPurchasesContinuation(): Boolean =
    mutex.withLock {
        purchaseDao.get().hasUnverifiedPurchases()
    }
