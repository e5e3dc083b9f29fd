/*
 * A successful sign-in ends this handler's role: onSignedIn unregisters it as an auth state
 * listener, registers a SignOutCallback with AuthenticationProvider, and calls onReady on the
 * BillingListener. When the callback runs, it unregisters itself before passing a "User signed
 * out" BillingException to the same listener's onFailure.
 */
package app.signout

import app.billing.BillingListener
import app.authentication.AccountInfo
import app.authentication.AuthException
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationProvider

class LogoutRequestHandler(
    private val eventSink: BillingListener
) : Authentication.AuthenticationListener {

    override fun onSignInFailed(exception: AuthException) { /* nop */ }

    override fun onSignedIn(account: AccountInfo) {
        AuthenticationProvider.authentication?.removeAuthStateListener(this)

        AuthenticationProvider.addListener(SignOutCallback(eventSink))

        eventSink.onReady()
    }

    class SignOutCallback(private val eventSink: BillingListener) : Authentication.VoidCallback {
        override fun run() {
            AuthenticationProvider.removeListener(this)

            val exception = BillingListener.BillingException("User signed out")
            eventSink.onFailure(exception)
        }
    }
}
