/*
 * Listens for auth state changes to finish a suspended manual sign-in: a signed-in account resumes
 * the continuation, and a failed manual sign-in shows an error dialog whose callback starts
 * sign-in again.
 */
package app.lornetia

import app.authentication.AccountInfo
import app.authentication.AuthException
import app.authentication.SignInMode
import com.ixtenix.felis.authentication.Authentication
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ManualSignInListener(
	private val controller: LorneTiaController,
	private val continuation: CancellableContinuation<Unit>,
) : Authentication.AuthenticationListener {
	override fun onSignInFailed(exception: AuthException) {
		// Failures from other sign-in modes are ignored here, so only manual attempts get the
		// retry dialog.
		if (exception.mode != SignInMode.MANUAL) {
			return
		}
		if (continuation.isActive) {
			controller.authentication.showErrorDialog(
				controller.activity,
				SignInMode.MANUAL,
				exception.code,
			) {
				controller.authentication.signIn(controller.activity)
			}
		}
	}

	override fun onSignedIn(account: AccountInfo) {
		// Unregisters first so this listener stops receiving auth events after the first
		// successful sign-in.
		controller.authentication.removeAuthStateListener(this)
		if (continuation.isActive) {
			continuation.resume(Unit)
		}
	}
}
