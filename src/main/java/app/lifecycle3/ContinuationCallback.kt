/*
 * Bridges a ResultCallback to a coroutine by resuming the continuation with the result on success
 * or the throwable on failure.
 */
package app.lifecycle3

import app.billing.ResultCallback
import kotlinx.coroutines.CancellableContinuation

class ContinuationCallback(
        private val continuation: CancellableContinuation<Any?>
) : ResultCallback<Any?> {

    override fun onSuccess(result: Any?) {
        continuation.resumeWith(Result.success(result))
    }

    override fun onFailure(throwable: Throwable) {
        continuation.resumeWith(Result.failure(throwable))
    }
}
