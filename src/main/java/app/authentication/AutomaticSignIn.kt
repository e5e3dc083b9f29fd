/*
 * Runs or joins an automatic sign-in, using the successDeferred and failureDeferred fields it
 * shares with signInFlow so that a new attempt starts only when neither is pending.
 */
package app.authentication

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CompletableDeferred

internal suspend fun AuthenticationCore.automaticSignIn(activity: FragmentActivity?) {
    val deferred = successDeferred
    if (deferred != null) {
        deferred.await()
    } else {
        if (failureDeferred == null) {
            successDeferred = CompletableDeferred()
            // The callback completes the deferred with true and clears the field, so a later call
            // starts afresh.
            preSignIn(activity, SignInMode.AUTOMATIC) {
                successDeferred?.also {
                    it.complete(true)
                    successDeferred = null
                }
            }
            return
        }
        failureDeferred?.also {
            if (!it.await()) {
                activity?.let(::signIn)
            }
        }
    }
}
