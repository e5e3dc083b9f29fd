/*
 * Declares the storage contract for purchases: lookups by id, product id, token or status, inserts
 * and updates, status and verification updates, and deletes. Every member is an abstract suspend
 * function, so callers must run inside a coroutine and a subclass supplies the storage.
 */
package app.billing.dao

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

abstract class PurchaseDao {

    abstract suspend fun getAllPurchases(): List<Purchase>

    /**
     * Matches product id and purchase token.
     */
    abstract suspend fun findPurchase(productId: String, token: String): Purchase?

    abstract suspend fun getPurchaseById(purchaseId: Long): Purchase?

    abstract suspend fun findPurchaseByToken(productId: String): Purchase?

    abstract suspend fun hasUnverifiedPurchases(verificationState: VerificationState = VerificationState.Unverified): Boolean

    /**
     * Returns at most one purchase matching the product id and status, or null when none matches.
     */
    abstract suspend fun queryPurchases(productId: String, state: PurchaseStatus): Purchase?

    abstract suspend fun insertPurchase(purchase: Purchase): Long

    abstract suspend fun updatePurchase(purchase: Purchase)

    abstract suspend fun updatePurchaseState(productId: Long, newState: PurchaseStatus): Int

    /**
     * Unlike the overload below, this also stores new verification data alongside the state.
     */
    abstract suspend fun updateVerificationData(purchaseId: Long, verificationState: VerificationState, verificationData: PurchaseVerificationDataImpl): Int

    abstract suspend fun updateVerificationData(productId: Long, verificationState: VerificationState): Int

    abstract suspend fun deletePurchase(purchaseId: Long)

    abstract suspend fun deletePurchases(purchases: List<Purchase>)
}
