package authentication

import com.ixtenix.felis.authentication.Authentication
import signin.AccountInfo
import signin.SignInEvent
import signin.SignInMode

class SignInCallback(
    val binding: AuthenticationBindingImpl
) : Authentication.AuthenticationListener {

    override fun onSignedIn(event: SignInEvent) {
        // Automatic sign-ins are dropped while authentication is enabled; every other sign-in
        // event reaches the engine.
        if (event.mode == SignInMode.AUTOMATIC && binding.authentication.isEnabled()) {
            return
        }
        binding.bridge.send("NativeInterface", "_OnSignOut", "")
    }

    override fun onSignInFailed(info: AccountInfo) {
        binding.bridge.send("NativeInterface", "_OnSignIn", "")
    }
}
