/*
 * Holds the request counter and the pending deferreds that startForResult shares, and hands a
 * pending deferred to a callback for completion.
 */
package uid.provider

import android.content.Intent
import android.util.SparseArray
import kotlinx.coroutines.CompletableDeferred

class ActivityResultWaiter {

    var requestCounter = 0
    val pendingResults = SparseArray<CompletableDeferred<ActivityResult>>()

    /**
     * The entry is removed before the callback runs, so a second resolve for the same code, or one
     * for an unknown code, does nothing.
     */
    fun resolve(requestCode: Int, callback: (CompletableDeferred<ActivityResult>) -> Unit) {
        pendingResults.get(requestCode)?.also {
            pendingResults.remove(requestCode)
            callback(it)
        }
    }

    class ActivityResult(val resultCode: Int, val data: Intent?)

    class ActivityResultException(message: String?) : Exception(message)

    class ActivityResultTimeoutException : Exception("Timeout while waiting for activity result")

}
