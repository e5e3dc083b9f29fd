/*
 * Adapts the billing core's product-detail loading to a two-argument function type, so it can be
 * passed wherever such a function is expected.
 */
package app.billing

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * Function object passing products and callback unchanged to loadProductDetails.
 */
class ProductStateForwarder(
    private val billingCore: BillingCore
) : (List<InAppProduct>, ResultCallback<List<InAppProductDetails>>) -> Unit {
    override fun invoke(productList: List<InAppProduct>, resultCallback: ResultCallback<List<InAppProductDetails>>) {
        billingCore.loadProductDetails(productList, resultCallback)
    }
}
