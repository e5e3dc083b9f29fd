/*
 * Maps each product id to one stored purchase still counted as unconsumed, scanning every row in
 * the purchase table and skipping consumable purchases already confirmed on the store or expired.
 */
package app.billing3

import app.billing.dao.PurchaseStatus
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase

internal suspend fun PurchaseRepositoryImpl.getNonConsumedPurchasesInternalCoroutine(
    products: List<InAppProduct>
): Map<String, Purchase> {
    val productsMap = products
        .associate { Pair(it.id, it.type) }

    val allPurchases = purchaseDao.get().getAllPurchases()
    val nonConsumedPurchases = HashMap<String, Purchase>()

    allPurchases.asSequence()
        .forEach {
            // Purchases whose id is not in the product list get a null type and are always kept.
            val type = productsMap[it.productId]
            // Consumables confirmed on store or expired count as consumed.
            if (type == InAppProduct.InAppProductType.Consumable) {
                val state = it.status
                if (state == PurchaseStatus.ConfirmedOnStore || state == PurchaseStatus.Expired) {
                    return@forEach
                }
            }
            // Later rows for the same product overwrite earlier ones: rows A then B for id x leave
            // x mapped to B.
            nonConsumedPurchases[it.productId] = it
        }
    return nonConsumedPurchases
}
