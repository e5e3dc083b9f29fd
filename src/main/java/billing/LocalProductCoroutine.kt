/*
 * Pairs the product with the first config entry that has the same id, or returns null when none
 * matches.
 */
package billing

import com.ixtenix.felis.billing.api.InAppProduct

internal class LocalProductCoroutine(private val repository: ChinaProductRepository, private val product: InAppProduct) {
    operator fun invoke(): ChinaProductDetails? {
        return this.repository.localProducts.firstOrNull { it.id == this.product.id }?.let { ChinaProductDetails(this.product, it) }
    }
}
