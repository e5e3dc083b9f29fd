/*
 * Pushes a stored purchase into the repository's shared update flow.
 */
package app.billing3

import com.ixtenix.felis.billing.core.database.Purchase

internal suspend fun PurchaseRepositoryImpl.emitPurchaseUpdateCoroutine(
    purchase: Purchase
) {
    mutablePurchaseUpdates.emit(purchase)
}
