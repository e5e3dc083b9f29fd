/*
 * Builds product details by pairing store products with entries read from a bundled asset config.
 * queryProductDetails caches the given products and resolves each one against the config.
 * findProductDetails relies on that cache, so it only succeeds after a query that included the
 * product.
 */
package billing

import android.content.Context
import app.networking.JsonSerializer
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.china.repository.ChinaProductInfo
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ChinaProductRepository(context: Context, val config: JsonSerializer, val dispatcher: CoroutineDispatcher) {
    /**
     * Null until the first query; each later query replaces it whole.
     */
    var cachedProducts: List<InAppProduct>? = null
    /**
     * Parsed once on first access; a null result from deserializing becomes an empty list, while a
     * missing asset throws.
     */
    @Suppress("UNCHECKED_CAST")
    val localProducts: List<ChinaProductInfo> by lazy {
        context.assets.open("iap.cfg")
            .bufferedReader()
            .use { it.readText() }
            .let { cfgContent ->
                val productInfoListType =
                    Types.newParameterizedType(MutableList::class.java, ChinaProductInfo::class.java)
                config.deserializeAs(productInfoListType, cfgContent) as List<ChinaProductInfo>?
            }
            .orEmpty()
    }

    val context: Context = context

    suspend fun getLocalProduct(product: InAppProduct): ChinaProductDetails? {
        // Runs the config lookup on the repository's dispatcher, because the first access may read
        // and parse the asset.
        return withContext(this.dispatcher) { LocalProductCoroutine(this@ChinaProductRepository, product).invoke() }
    }

    suspend fun queryProductDetails(products: List<InAppProduct>): List<InAppProductDetails> =
        LoadProductDetailsCoroutine(this, products).invoke()

    fun findProductDetails(productId: String): ChinaProductDetails =
        ChinaDetailsByIdCoroutine(this, productId).invoke()
}
