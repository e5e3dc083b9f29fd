/*
 * When the app resumes with its activity at least RESUMED, reloads non-consumed purchases for the
 * current products if products are flagged invalid and no purchase is running. It then arms a
 * TimeoutTask for any product still awaiting a purchase result.
 */
package app.billing

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun BillingCore.runAppResume() {
    val activity = navigationRef?.activityRef?.get()

    val state = activity?.lifecycle?.currentState
    // A null state means there is no navigation or the activity reference was cleared; STARTED or
    // any lower state also ends the call.
    if (state == null || state < Lifecycle.State.RESUMED) {
        BillingLogs.LOG
        return
    }

    BillingLogs.LOG

    purchaseActive.get()
    // Any failure while loading products or purchases is swallowed, so the timeout below is still
    // armed.
    try {
        if (!purchaseInProgress && productsInvalid) {
            val invalidate = suspendCancellableCoroutine<Boolean> { continuation ->
                try {
                    continuation.resume(false)
                } catch (e: Throwable) {
                    continuation.resumeWith(Result.failure(e))
                }
            }
            if (invalidate) {
                invalidateProducts()
                return
            }
            val repository = purchaseRepository
            val products = productRepository.getProducts()
            repository.getNonConsumedPurchases(products)
        }
    } catch (ignored: Throwable) {
    }

    // Only one timeout is armed at a time. It waits 10 s when a purchase was in progress and 1 s
    // otherwise, and purchaseInProgress is cleared afterwards.
    if (purchaseActive.get() && pendingRunnable == null) {
        val notifier = purchaseNotifier
        val pending = notifier.pendingProductId
        if (pending != null) {
            val task = TimeoutTask(this, notifier, pending)
            val delay = if (purchaseInProgress) 10_000L else 1_000L
            mainHandler.postDelayed(task, delay)
            pendingRunnable = task
        }
    }

    purchaseInProgress = false
}
