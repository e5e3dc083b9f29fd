package app.util4

import androidx.fragment.app.p_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed

suspend fun p_2.whenResumed() =
        withResumed {
        }

/**
 * Suspends until the lifecycle is at least RESUMED; the block does nothing.
 */
suspend fun Lifecycle.whenResumed() {
    withResumed {
    }
}
