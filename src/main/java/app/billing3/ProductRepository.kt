/*
 * Declares the product catalogue contract: the cached product list, a suspending details load,
 * suspending lookups of one product or its details by id, and a nullable state listener.
 */
package app.billing3

import billing2.ProductDetails
import app.billing.ProductStateForwarder
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

interface ProductRepository {

    fun getProducts(): ArrayList<InAppProduct>

    suspend fun loadProductDetails(
        products: List<InAppProduct>,
    ): List<ProductDetails>

    suspend fun getProduct(productId: String): InAppProduct?

    suspend fun getProductDetails(productId: String): InAppProductDetails?

    fun setListener(listener: ProductStateForwarder?)
}
