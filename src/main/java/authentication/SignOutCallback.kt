/*
 * Tells the engine, through the binding's bridge, that the player signed out.
 */
package authentication

import com.ixtenix.felis.authentication.Authentication

class SignOutCallback(
    val binding: AuthenticationBindingImpl
) : Authentication.VoidCallback {

    override fun run() {
        binding.bridge.sendMessage("NativeInterface", "_OnSignOut", "")
    }
}
