package app.billing3

import android.os.SystemClock
import app.billing.BillingError.BillingException
import app.billing.dao.VerificationState
import app.billing.dao.PurchaseStatus
import app.lifecycle3.ContinuationCallback
import valmevex.InAppPurchaseMapping
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppPurchase
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import reporting.TrackingEvent
import java.util.concurrent.atomic.AtomicBoolean

class PurchaseRepositoryImpl {
    // mutex for operations that modify the database
    private val mutex = Mutex()

    // set while a refresh is running, so concurrent refreshes are skipped
    private val connected: AtomicBoolean = AtomicBoolean(false)

    suspend fun refreshPurchases(products: List<InAppProduct>) {
        withContext(dispatcher) {
            // A call made while another refresh is running returns at once, without waiting,
            // without error and without refreshed data.
            if (connected.compareAndSet(false, true)) {
                mutex.withLock {
                    // elapsedRealtime is monotonic, so the tracked duration is not affected by
                    // wall-clock changes.
                    val start = SystemClock.elapsedRealtime()
                    try {
                        try {
                            val updatedPurchases =
                                serviceConnection.runWithResult {
                                    val purchases =
                                        getNonConsumedPurchasesInternal(products).values.toList().map {
                                            InAppPurchaseMapping.toInAppPurchase(it)
                                        }
                                    suspendCancellableCoroutine<List<InAppPurchase>> { continuation ->
                                        val callback = ContinuationCallback(continuation)
                                        // If the data source throws before invoking the callback,
                                        // the continuation is resumed with that failure, so the
                                        // coroutine does not wait forever.
                                        try {
                                            purchasesDataSource(purchases, callback)
                                        } catch (e: Throwable) {
                                            continuation.resumeWith(Result.failure(e))
                                        }
                                    }
                                }
                            // With duplicate product ids, the last product's type wins.
                            val productTypes = products.map { it.id to it.type }.toMap()
                            updatePurchases(productTypes, updatedPurchases)
                            removeExpiredPurchases(productTypes, updatedPurchases)
                            analytics.logEvent(
                                TrackingEvent(SystemClock.elapsedRealtime() - start, null, true),
                            )
                        } catch (e: Exception) {
                            // Only non-billing failures are tracked as a failed refresh; every
                            // failure is still rethrown.
                            if (e !is BillingException) {
                                analytics.logEvent(
                                    TrackingEvent(SystemClock.elapsedRealtime() - start, e.message, false),
                                )
                            }
                            throw e
                        }
                    } finally {
                        // Reset even on failure or cancellation; otherwise every later refresh
                        // would be skipped.
                        connected.set(false)
                    }
                }
            }
        }
    }

    suspend fun removePurchase(purchaseId: Long) {
        withContext(dispatcher) {
            mutex.withLock { purchaseDao.get().deletePurchase(purchaseId) }
        }
    }

    suspend fun updatePurchaseState(
        productId: Long,
        newState: PurchaseStatus,
    ): Purchase =
        withContext(dispatcher) {
            val productUpdated =
                mutex.withLock {
                    val rows = purchaseDao.get().updatePurchaseState(productId = productId, newState = newState)
                    // Zero rows means no purchase has this id; nothing is emitted.
                    if (rows == 0) {
                        throw PurchaseRepository.PurchaseNotUpdatedException()
                    }
                    // Throws IllegalArgumentException if the row cannot be read back after the
                    // update.
                    requireNotNull(purchaseDao.get().getPurchaseById(productId))
                }
            // Emitted after the mutex is released.
            emitPurchaseUpdate(productUpdated)
            productUpdated
        }

    suspend fun updateVerificationState(
        purchaseId: Long,
        verificationData: VerificationState,
    ) {
        withContext(dispatcher) {
            val purchase =
                mutex.withLock {
                    val rows =
                        purchaseDao.get().updateVerificationData(
                            productId = purchaseId,
                            verificationState = verificationData,
                        )
                    if (rows == 0) {
                        throw PurchaseRepository.PurchaseNotUpdatedException()
                    }
                    purchaseDao.get().getPurchaseById(purchaseId)
                }

            // Unlike updatePurchaseState, a missing row after the update is tolerated and simply
            // emits nothing.
            if (purchase != null) {
                emitPurchaseUpdate(purchase)
            }
        }
    }
}
