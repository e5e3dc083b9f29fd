/*
 * Completes a worker's settable future with a failure or retry result and supplies a prefixed log
 * tag; each setter returns whether the future accepted the value.
 */
package app.tracking

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

internal object ConstraintTrackingUtils {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

    fun setFailed(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return future.set(ListenableWorker.Result.Failure())
    }

    fun setRetry(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return future.set(ListenableWorker.Result.Retry())
    }
}
