/*
 * Loads product details and keeps retrying after a failure until one attempt succeeds.
 * loadProducts makes the first attempt. If it fails while the caller is still active, the task
 * registers for lifecycle events. While resumed, it then retries when the network becomes
 * available and on each resume after the first. All attempts share one atomic flag, so only one
 * runs at a time. The first success completes a shared deferred that loadProducts awaits, and it
 * also drops both registrations.
 */
package app.billing

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics3.AnalyticsTracker
import app.billing3.ProductRepository
import app.billing3.PurchaseRepository
import app.factory.LifecycleProvider
import app.notifications.FelisEvent
import app.service.factory.LoadProductsFinishedEvent
import billing2.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LoadProductsTask(
    private val scope: CoroutineScope,
    private val purchaseRepository: PurchaseRepository,
    private val productRepository: ProductRepository,
    private val connectivityObserver: ConnectivityObserver,
    private val lifecycleOwner: LifecycleProvider,
    private val analytics: AnalyticsTracker,
) : DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {

    /**
     * Set by loadProducts before any attempt; load reads it, so nothing may call load earlier.
     */
    private lateinit var products: List<InAppProduct>
    /**
     * addObserver can deliver onResume right after registering, so this skips reloading
     * immediately after the attempt that just failed.
     */
    private var firstResume: Boolean = true
    /**
     * Guards against overlapping attempts from the caller, network callbacks and resumes.
     */
    private val loading = AtomicBoolean(false)
    private val result: CompletableDeferred<List<ProductDetails>> = CompletableDeferred()

    suspend fun loadProducts(products: List<InAppProduct>): List<ProductDetails> {
        this.products = products
        try {
            load()
        } catch (throwable: Throwable) {
            // When this check fails, no retries are registered and the failure is dropped here.
            if (!result.isCancelled && coroutineContext.isActive) {
                lifecycleOwner.lifecycle.addObserver(this)
            }
        }
        return result.await()
    }

    private suspend fun load() {
        // A concurrent caller returns at once; in loadProducts it then awaits the running
        // attempt's result.
        if (!loading.compareAndSet(false, true)) {
            return
        }

        BillingLogs.LOG.debug {
            "loadProducts(products=${products.map { "${it.id}/${it.type}" }}) invoked"
        }
        analytics.trackEvent(FelisEvent("iap", "load-products-start"))
        val elapsedRealtime = SystemClock.elapsedRealtime()
        try {
            purchaseRepository.getNonConsumedPurchasesInternal(products)
            // A cancellation thrown here lands in the catch below and is tracked as a failed load.
            coroutineContext.ensureActive()
            val productDetails = productRepository.loadProductDetails(products)
            val event = LoadProductsFinishedEvent(
                timestamp = SystemClock.elapsedRealtime() - elapsedRealtime,
                transactionId = null,
                isSuccess = true,
            )
            analytics.trackEvent(event)

            BillingLogs.LOG.debug {
                "loadProducts(products=${productDetails.map { it.id }}) succeeded"
            }
            // Success ends all retry triggers before the result is published.
            connectivityObserver.removeListener(this)
            lifecycleOwner.lifecycle.removeObserver(this)

            coroutineContext.ensureActive()
            result.complete(productDetails)
        } catch (throwable: Throwable) {
            BillingLogs.LOG.debug(throwable) { "loadProducts(products=$products) failed" }
            val event = LoadProductsFinishedEvent(
                timestamp = SystemClock.elapsedRealtime() - elapsedRealtime,
                transactionId = throwable.message,
                isSuccess = false,
            )
            analytics.trackEvent(event)
            // Rethrown so loadProducts can register retries; the launched retries swallow it.
            throw throwable
        } finally {
            // Cleared on every outcome so the next trigger can try again.
            loading.set(false)
        }
    }

    override fun onNetworkAvailable() {
        scope.launch {
            try {
                load()
            } catch (throwable: Throwable) {
                // failures are ignored here
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        // The network listener is active only between resume and pause.
        connectivityObserver.addListener(this)
        if (!firstResume) {
            scope.launch {
                try {
                    load()
                } catch (throwable: Throwable) {
                    // failures are ignored here
                }
            }
        }
        firstResume = false
    }

    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)
    }

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}
}
