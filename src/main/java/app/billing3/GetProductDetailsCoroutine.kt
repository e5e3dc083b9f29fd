/*
 * Finds cached product details by id under that list's lock; null when absent.
 */
package app.billing3

import com.ixtenix.felis.billing.core.domain.InAppProductDetails

suspend fun ProductRepositoryImpl.getProductDetails(productId: String): InAppProductDetails? =
        synchronized(productDetails) { productDetails.find { it.id == productId } }
