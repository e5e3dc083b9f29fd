package app.billing.dao

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

/**
 * Suspending access to stored purchases; implementations supply the actual queries.
 */
abstract class PurchaseDao {

    abstract suspend fun getAllPurchases(): List<Purchase>

    /**
     * orderId may be null, but sku is always required.
     */
    abstract suspend fun findPurchase(orderId: String?, sku: String): Purchase?

    abstract suspend fun getPurchaseById(id: Long): Purchase?

    abstract suspend fun findPurchaseByToken(purchaseToken: String): Purchase?

    abstract suspend fun savePurchaseState(state: VerificationState): List<Purchase>

    abstract suspend fun queryPurchases(purchaseId: String, state: PurchaseStatus): Purchase?

    abstract suspend fun insertPurchase(purchase: Purchase): Long

    abstract suspend fun updatePurchase(purchase: Purchase)

    abstract suspend fun queryPurchasesByType(id: Long, purchaseStatus: PurchaseStatus): Purchase?

    abstract suspend fun updateVerificationData(id: Long, verificationState: VerificationState, verificationData: PurchaseVerificationDataImpl)

    abstract suspend fun updatePurchaseDetails(id: Long, savePurchaseState: VerificationState)

    abstract suspend fun updatePurchaseState(purchaseId: Long)

    /**
     * Takes an ArrayList specifically, so callers holding another List must convert.
     */
    abstract suspend fun deletePurchases(purchaseIds: ArrayList<Long>)
}
