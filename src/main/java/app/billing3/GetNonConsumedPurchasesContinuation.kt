/*
 * Runs the non-consumed purchase lookup with the repository mutex held, so locked writes cannot
 * change the table during the scan.
 */
package app.billing3

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.sync.withLock

internal suspend fun PurchaseRepositoryImpl.getNonConsumedPurchasesContinuation(
    products: List<InAppProduct>
): Map<String, Purchase> = mutex.withLock {
    getNonConsumedPurchasesInternal(products)
}
