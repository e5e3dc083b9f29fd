package app.signout

import app.billing.BillingListener
import auth.AccountInfo
import auth.SignInResult
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationProvider

class LogoutRequestHandler(
    private val eventSink: BillingListener
) : Authentication.AuthenticationListener {

    override fun onSignedIn(result: SignInResult) { /* nop */ }

    /**
     * Stops listening for auth state, waits for a sign-out, and reports ready right away.
     */
    override fun onSignInFailed(accountInfo: AccountInfo) {
        AuthenticationProvider.getImplementation()?.removeAuthStateListener(this)

        AuthenticationProvider.addListener(SignOutCallback(eventSink))

        eventSink.onReady()
    }

    class SignOutCallback(private val eventSink: BillingListener) : Authentication.VoidCallback {
        override fun run() {
            // Unregisters itself before reporting, so this callback runs once.
            AuthenticationProvider.removeListener(this)

            val exception = BillingListener.BillingException("User signed out")
            eventSink.onFailure(exception)
        }
    }
}
