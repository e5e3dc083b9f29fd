/*
 * Throws IllegalStateException when called off the Android main looper's thread.
 */
package app.compliance3

import android.os.Looper

object MainThreadGuard {
    fun assertMainThread() {
        check(Looper.getMainLooper().isCurrentThread) {
            "Must be called on main thread"
        }
    }
}
