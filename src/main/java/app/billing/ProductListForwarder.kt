package app.billing

import app.billing2.InAppPurchase

/**
 * Function object passing products and callback unchanged to loadPurchases.
 */
class ProductListForwarder(
    private val billingCore: BillingCore
) : (List<InAppPurchase>, ResultCallback<List<InAppPurchase>>) -> Unit {
    override fun invoke(productList: List<InAppPurchase>, resultCallback: ResultCallback<List<InAppPurchase>>) {
        billingCore.loadPurchases(productList, resultCallback)
    }
}
