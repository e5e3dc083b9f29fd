package app.billing3

import app.lifecycle3.ContinuationCallback
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Bridges the callback-based history source into a cancellable suspend call.
 */
suspend fun HistoryRepository.getHistoryFromBillingSdk(): PurchaseHistoryResult =
        suspendCancellableCoroutine {
            try {
                // A synchronous throw from the source resumes the coroutine with that exception.
                historyDataSource.invoke(ContinuationCallback(it))
            } catch (e: Throwable) {
                it.resumeWithException(e)
            }
        }
