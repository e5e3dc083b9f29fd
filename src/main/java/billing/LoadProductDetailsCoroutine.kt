/*
 * Caches the requested products, then returns details for those found in the local config, in
 * request order.
 */
package billing

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

internal class LoadProductDetailsCoroutine(private val repository: ChinaProductRepository, private val products: List<InAppProduct>) {
    suspend operator fun invoke(): List<InAppProductDetails> {
        this.repository.cachedProducts = this.products
        var destination = ArrayList<InAppProductDetails>()
        for (product in this.products) {
            // Products missing from the config are skipped, so fewer may come back.
            this.repository.getLocalProduct(product)?.details?.let { destination.add(it) }
        }
        return destination
    }
}
