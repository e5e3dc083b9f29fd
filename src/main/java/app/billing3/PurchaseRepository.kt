package app.billing3

import app.billing.ResultCallback
import app.billing.dao.PurchaseStatus
import app.billing.dao.VerificationState
import app.billing2.InAppPurchase
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.flow.SharedFlow

/**
 * Stores purchases and emits each one that is added or updated.
 */
interface PurchaseRepository {

    class PurchaseNotUpdatedException :
        Exception("Purchase is not updated or does not exists")

    fun setPurchaseListener(listener: (List<InAppPurchase>, ResultCallback<List<InAppPurchase>>) -> Unit)

    val purchaseUpdates: SharedFlow<Purchase>

    suspend fun restorePurchases(): List<Purchase>

    /**
     * Reloads the store's purchases for the given products and brings the stored ones in line.
     */
    suspend fun refreshPurchases(products: List<InAppProduct>)

    suspend fun removePurchase(purchaseId: Long)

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
    suspend fun updatePurchaseState(productId: Long, newState: PurchaseStatus): Purchase

    /**
     * Sets verification state and data of existing purchase.
     *
     * @param purchaseId Purchase ID.
     * @param verificationState Verification State.
     * @param verificationData Verification Data.
     */
    suspend fun updateVerificationData(
        purchaseId: Long,
        verificationState: VerificationState,
        verificationData: PurchaseVerificationData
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
     * @param inAppPurchase Object containing purchase data.
     * @param productType Product Type like Consumable or Non-consumable.
     * @param keptReceipt Payload (order id) kept for the product when the purchase started.
     */
    suspend fun addOrUpdatePurchase(
        inAppPurchase: InAppPurchase,
        productType: InAppProduct.InAppProductType,
        keptReceipt: String?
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
