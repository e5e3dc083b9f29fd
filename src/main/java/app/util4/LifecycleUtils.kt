/*
 * Suspend until the activity or lifecycle is resumed, returning at once if it already is.
 */
package app.util4

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed

suspend fun FragmentActivity.whenResumed() =
        withResumed {
        }

suspend fun Lifecycle.whenResumed() {
    withResumed {
    }
}
