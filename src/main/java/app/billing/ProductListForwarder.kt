package app.billing

import com.ixtenix.felis.billing.api.InAppProduct

/**
 * Function object passing products and callback unchanged to loadPurchases2.
 */
class ProductListForwarder(
    private val billingCore: BillingCore
) : (List<InAppProduct>, ResultCallback) -> Unit {
    override fun invoke(productList: List<InAppProduct>, resultCallback: ResultCallback) {
        billingCore.loadPurchases2(productList, resultCallback)
    }
}
