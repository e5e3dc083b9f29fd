/*
 * Loads details for a product list through the service connection, caching both the requested
 * products and the returned details, then maps each detail with its non-consumed purchase into a
 * ProductDetails. Elapsed time since the start is reported to analytics on success and on failures
 * other than BillingException; every failure is rethrown to the caller.
 */
package app.billing3

import billing2.ProductDetails
import android.os.SystemClock
import app.billing.BillingListener
import app.core.audio.IapAnalyticsEvent
import app.lifecycle3.ContinuationCallback
import valmevex.PurchaseDataMapping
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ProductRepositoryImpl.loadProductDetailsCoroutine(
    products: List<InAppProduct>,
) : List<ProductDetails> {
    val start = SystemClock.elapsedRealtime()
    // The product cache is replaced before the fetch, so it holds the new list even if loading
    // later fails.
    synchronized(this@loadProductDetailsCoroutine.products) {
        this@loadProductDetailsCoroutine.products.clear()
        this@loadProductDetailsCoroutine.products.addAll(products)
    }

    try {
        return serviceConnection.runWithResult {
            @Suppress("UNCHECKED_CAST")
            val productDetails = suspendCancellableCoroutine<Any?> {
                try {
                    // A null dataSource throws inside the try, so the caller is resumed with that
                    // exception.
                    dataSource!!.invoke(products, ContinuationCallback(it))
                } catch (e: Throwable) {
                    it.resumeWithException(e)
                }
            } as List<InAppProductDetails>

            synchronized(this@loadProductDetailsCoroutine.productDetails) {
                this@loadProductDetailsCoroutine.productDetails.clear()
                this@loadProductDetailsCoroutine.productDetails.addAll(productDetails)
            }

            val purchaseDetails = purchaseRepository.getNonConsumedPurchases(products)
            // Products without a non-consumed purchase get a null lookup here.
            val result = productDetails.map { productDetail ->
                PurchaseDataMapping.toProductDetails(
                    productDetail,
                    purchaseDetails[productDetail.id]
                )
            }
            // Duration is measured from before the cache update, e.g. start 1000 ms and finish
            // 1350 ms gives 350.
            analytics.trackEvent(
                IapAnalyticsEvent(
                    duration = SystemClock.elapsedRealtime() - start,
                    success = true,
                    label = null,
                    1,
                )
            )
            result
        }
    } catch (e: Exception) {
        if (e !is BillingListener.BillingException) {
            analytics.trackEvent(
                IapAnalyticsEvent(
                    duration = SystemClock.elapsedRealtime() - start,
                    success = false,
                    label = e.message,
                    1,
                )
            )
        }
        throw e
    }
}
