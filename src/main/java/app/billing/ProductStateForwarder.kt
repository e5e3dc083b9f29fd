package app.billing

import com.ixtenix.felis.billing.api.InAppProduct

/**
 * Function object passing products and callback unchanged to loadProductDetails2.
 */
class ProductStateForwarder(
    private val billingCore: BillingCore
) : (List<InAppProduct>, ResultCallback) -> Unit {
    override fun invoke(productList: List<InAppProduct>, resultCallback: ResultCallback) {
        billingCore.loadProductDetails2(productList, resultCallback)
    }
}
