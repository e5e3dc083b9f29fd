/*
 * Failure callback for showing the splash ad: it ignores the message, logs a breadcrumb and
 * resumes the waiting coroutine only while it is still active.
 */
package app.lornetia

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ShowFailedHandler(
    private val continuation: CancellableContinuation<Unit>
) : (String) -> Unit {
    override fun invoke(it: String) {
        LorneTiaLogger.logBreadcrumb("Splash ad show failed")
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
