/*
 * Launches UidRequestActivity around a caller's intent and suspends until a result arrives for a
 * fresh request code or ten seconds pass. A CompletableDeferred is registered in the waiter's
 * pendingResults before the activity starts, so that a result passed to resolve can complete it.
 * The entry is removed afterwards whether the wait succeeds, times out or is cancelled.
 */
package uid.provider

import android.content.Context
import android.content.Intent
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

private class ActivityResultRequest(
    private val handler: ActivityResultWaiter,
    private val context: Context,
    private val intent: Intent
) {

    suspend fun start(): ActivityResultWaiter.ActivityResult {
        // The counter wraps back to 1 when it reaches Int.MAX_VALUE, so codes stay positive: an
        // increment from 2147483646 gives MAX, which is reset to 1.
        ++handler.requestCounter
        if (handler.requestCounter == Int.MAX_VALUE) {
            handler.requestCounter = 1
        }
        val deferred = CompletableDeferred<ActivityResultWaiter.ActivityResult>()
        val requestCode = handler.requestCounter
        handler.pendingResults.put(requestCode, deferred)

        val launchIntent = Intent(context, UidRequestActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("argIntent", intent)
            putExtra("argReqCode", handler.requestCounter)
        }

        context.startActivity(launchIntent)

        return try {
            // A null here means 10000 ms elapsed, which is raised as
            // ActivityResultTimeoutException.
            withTimeoutOrNull(10000L) {
                deferred.await()
            } ?: throw ActivityResultWaiter.ActivityResultTimeoutException()
        } finally {
            handler.pendingResults.remove(requestCode)
        }
    }

}

/**
 * Starts the intent through UidRequestActivity and waits for its result.
 */
suspend fun ActivityResultWaiter.startForResult(context: Context, intent: Intent): ActivityResultWaiter.ActivityResult =
    ActivityResultRequest(this, context, intent).start()
