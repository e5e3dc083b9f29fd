package app.billing3

import app.billing.PurchaseListener
import app.billing.dao.PurchaseStatus
import app.billing.dao.VerificationState
import app.billing2.InAppPurchase
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseDetails
import com.ixtenix.felis.billing.core.database.Purchase
import kq.m0_2

/**
 * Stores purchases and emits each one that is added or updated.
 */
interface PurchaseRepository {

    class PurchaseNotUpdatedException :
        Exception("Purchase is not updated or does not exists")

    fun setPurchaseListener(listener: PurchaseListener)

    val purchaseUpdates: m0_2<Purchase>

    suspend fun restorePurchases()

    /**
     * Retrieves Completed purchases made by this user for specific product.
     *
     * @param productId Product ID.
     */
    suspend fun getLastCompletedPurchase(productId: String): Purchase?

    suspend fun getPurchase(purchaseId: Long): Purchase?

    /**
     * Sets purchase state.
     *
     * @param purchaseId Purchase ID.
     * @param purchaseState Purchase State.
     */
    suspend fun updatePurchaseState(purchaseId: Long, purchaseState: PurchaseStatus)

    /**
     * Sets purchase details of existing purchase.
     *
     * @param purchaseId Purchase ID.
     * @param purchaseState Purchase State.
     * @param purchaseDetails Purchase Details.
     */
    suspend fun updatePurchaseDetails(
        purchaseId: Long,
        purchaseState: VerificationState,
        purchaseDetails: PurchaseDetails
    )

    /**
     * Sets purchase state of existing purchase.
     *
     * @param purchaseId Purchase ID.
     * @param purchaseState Purchase State.
     */
    suspend fun updatePurchaseStatus(
        purchaseId: Long,
        purchaseState: VerificationState
    )

    /**
     * @return whether there are unverified purchases
     */
    suspend fun hasUnverifiedPurchases(): Boolean

    /**
     * Adds or updates existing purchase
     *
     * @param purchaseInfo Object containing purchase data.
     * @param productType Product Type like Consumable or Non-consumable.
     * @param verificationStatus VerificationState of purchase.
     */
    suspend fun addOrUpdatePurchase(
        purchaseInfo: InAppPurchase,
        productType: InAppProduct.InAppProductType,
        verificationStatus: String
    )

    /**
     * Keys the result by product id, with at most one purchase per product. Consumables that are
     * confirmed on the store or expired are left out. Purchases for products missing from the list
     * are kept.
     */
    suspend fun getNonConsumedPurchases(products: List<InAppProduct>): Map<String, Purchase>

    /**
     * Runs without taking the repository lock, so the caller must already hold it. The kotlinx
     * Mutex is not reentrant, so a holder that calls the locking getNonConsumedPurchases would
     * deadlock.
     */
    suspend fun getNonConsumedPurchasesInternal(products: List<InAppProduct>): Map<String, Purchase>
}
