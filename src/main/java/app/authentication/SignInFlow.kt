/*
 * Runs or joins a manual sign-in, mirroring automaticSignIn: an existing failureDeferred is
 * awaited, otherwise a new one is created and then cleared by the preSignIn callback.
 */
package app.authentication

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CompletableDeferred

internal suspend fun AuthenticationCore.signInFlow(activity: FragmentActivity) {
    val deferred = failureDeferred
    if (deferred != null) {
        deferred.await()
    } else {
        if (successDeferred == null) {
            failureDeferred = CompletableDeferred()
            preSignIn(activity, SignInMode.MANUAL, action = {
                failureDeferred?.run {
                    complete(true)
                    failureDeferred = null
                }
            })
            return
        }
        // An automatic attempt is pending, and signIn runs only if it completes with false.
        successDeferred?.also {
            if (!it.await()) {
                signIn(activity)
            }
        }
    }
}
