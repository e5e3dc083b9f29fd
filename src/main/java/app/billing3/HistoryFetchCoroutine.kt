/*
 * Bridges the callback-based history data source into a suspending call whose resumed value is
 * cast to PurchaseHistoryResult.
 */
package app.billing3

import app.lifecycle3.ContinuationCallback
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("UNCHECKED_CAST")
suspend fun HistoryRepository.loadHistoryFromBillingSdk(): PurchaseHistoryResult =
        suspendCancellableCoroutine<Any?> {
            try {
                // A null historyDataSource throws here and resumes the caller with that exception.
                historyDataSource!!.invoke(ContinuationCallback(it))
            } catch (e: Throwable) {
                it.resumeWithException(e)
            }
        } as PurchaseHistoryResult
