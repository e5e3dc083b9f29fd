/*
 * Keeps the known products and their loaded details in memory and answers lookups by id on the
 * default dispatcher. Loading details is handed to a helper extension run on that same dispatcher.
 * Each lookup scans its list in order and returns the first entry whose id matches, or null when
 * none does.
 */
package app.billing3

import billing2.ProductDetails
import app.analytics3.AnalyticsTracker
import app.billing.ProductStateForwarder
import app.billing.TaskRunner
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ProductRepositoryImpl(
    internal val serviceConnection: TaskRunner,
    internal val purchaseRepository: PurchaseRepository,
    internal val analytics: AnalyticsTracker,
    internal val defaultDispatcher: CoroutineDispatcher,
) : ProductRepository {

    /**
     * Set through setListener; passing null clears it.
     */
    internal var dataSource: ProductStateForwarder? = null

    internal val products = ArrayList<InAppProduct>()
    internal val productDetails = ArrayList<InAppProductDetails>()

    /**
     * Returns a copy, so callers cannot change the repository's own list.
     */
    override fun getProducts(): ArrayList<InAppProduct> = ArrayList(products)

    override suspend fun getProduct(productId: String): InAppProduct? {
        return withContext(defaultDispatcher) {
            products.firstOrNull { it.id == productId }
        }
    }

    override suspend fun getProductDetails(productId: String): InAppProductDetails? {
        return withContext(defaultDispatcher) {
            productDetails.firstOrNull { it.id == productId }
        }
    }


    override fun setListener(listener: ProductStateForwarder?) {
        dataSource = listener
    }

    /**
     * Switches to the default dispatcher before running the detail loader on the given products.
     */
    override suspend fun loadProductDetails(products: List<InAppProduct>): List<ProductDetails> =
        withContext(defaultDispatcher) { loadProductDetailsCoroutine(products) }
}
