/*
 * Finds a cached product by id under its list's lock, or null.
 */
package app.billing3

import com.ixtenix.felis.billing.api.InAppProduct

suspend fun ProductRepositoryImpl.getProduct(productId: String): InAppProduct? =
        synchronized(products) { products.find { it.id == productId } }
