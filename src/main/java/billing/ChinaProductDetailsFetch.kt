/*
 * Looks up a locally loaded China product and throws IllegalArgumentException naming the product
 * id when none is loaded.
 */
package billing

import com.ixtenix.felis.billing.api.InAppProduct

internal suspend fun ChinaProductRepository.getChinaProductDetails(
    product: InAppProduct
): ChinaProductDetails {
    return getLocalProduct(product)?.let { productDetails -> productDetails }
        ?: throw IllegalArgumentException("Product '${product.id}' is not loaded")
}
