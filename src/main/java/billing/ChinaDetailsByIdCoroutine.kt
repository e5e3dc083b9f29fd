/*
 * Pairs one product's cached store entry with its local config entry, matched by id.
 */
package billing

internal class ChinaDetailsByIdCoroutine(private val repository: ChinaProductRepository, private val product: String) {
    operator fun invoke(): ChinaProductDetails {
        // Throws if queryProductDetails has not cached this product, or if the config lacks it.
        val inAppProduct = this.repository.cachedProducts?.firstOrNull { it.id == this.product } ?: throw IllegalArgumentException("Product '${this.product}' is not loaded")
        return ChinaProductDetails(inAppProduct, this.repository.localProducts.firstOrNull { it.id == this.product } ?: throw IllegalArgumentException("Product info '${this.product}' is not loaded"))
    }
}
