/*
 * Adapts an Authentication service to the engine's AuthenticationBinding interface for one
 * FragmentActivity. Queries about the player and support flags pass straight through to the
 * service. signIn and signOut log a breadcrumb and then run asynchronously in the lifecycle scope.
 * Their outcomes reach the engine only through the callbacks registered at construction, which
 * send messages over the bridge.
 */
package authentication

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.engine.EngineMessenger
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.launch
import names.intern.NameInterner
import names.intern.Named

class AuthenticationBindingImpl(
    val activity: FragmentActivity,
    val lifecycleScope: LifecycleCoroutineScope,
    val bridge: EngineMessenger,
    val authentication: Authentication,
) : AuthenticationBinding {

    /**
     * Interned name used as the breadcrumb tag for both sign-in and sign-out.
     */
    val logger: Named = NameInterner.intern("FelisAuthenticationBinding")

    /**
     * Both listeners keep a reference to this binding and later read its bridge and authentication
     * fields, which constructor properties set before init runs.
     */
    init {
        authentication.run {
            attachListener(activity, SignInCallback(this@AuthenticationBindingImpl))
            attachSignOutListener(activity, SignOutCallback(this@AuthenticationBindingImpl))
        }
    }

    override fun getPlayerDisplayName(): String? = authentication.playerDisplayName

    override fun getPlayerId(): String? = authentication.playerId

    override fun isAvailable(): Boolean = authentication.isAvailable()

    override fun isSignOutSupported(): Boolean = authentication.isSignOutSupported()

    override fun isSignedIn(): Boolean = authentication.isSignedIn()

    override fun signIn() {
        // launch returns at once, and the request is dropped if the lifecycle scope is already
        // cancelled. Results arrive later through SignInCallback or SignOutCallback, not through
        // this call.
        lifecycleScope.launch {
            FelisErrorReporting.reportBreadcrumb(logger.name, "signIn")
            authentication.signIn(activity)
        }
    }

    override fun signOut() {
        lifecycleScope.launch {
            FelisErrorReporting.reportBreadcrumb(logger.name, "signOut")
            authentication.signOut(activity)
        }
    }
}
