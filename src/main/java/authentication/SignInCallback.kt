/*
 * Turns sign-in results into engine messages on the binding's bridge: success sends _OnSignIn and
 * failure sends _OnSignOut.
 */
package authentication

import com.ixtenix.felis.authentication.Authentication
import app.authentication.AccountInfo
import app.authentication.AuthException
import app.authentication.SignInMode

class SignInCallback(
    val binding: AuthenticationBindingImpl
) : Authentication.AuthenticationListener {

    override fun onSignInFailed(event: AuthException) {
        // A failed automatic sign-in stays silent when sign-in is mandatory. Every other failure
        // tells the engine that the player is signed out.
        if (event.mode == SignInMode.AUTOMATIC && binding.authentication.isSignInMandatory()) {
            return
        }
        binding.bridge.sendMessage("NativeInterface", "_OnSignOut", "")
    }

    override fun onSignedIn(info: AccountInfo) {
        binding.bridge.sendMessage("NativeInterface", "_OnSignIn", "")
    }
}
