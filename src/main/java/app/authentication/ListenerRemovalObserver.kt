/*
 * Lifecycle observer that removes one AuthenticationListener from an AuthenticationCore's
 * listeners when its owner is destroyed. attachListener registers it, so the listener lives only
 * as long as that activity.
 */
package app.authentication

import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.authentication.Authentication

class ListenerRemovalObserver(private val core: AuthenticationCore, private val listener: Authentication.AuthenticationListener) :
    androidx.lifecycle.DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        core.listeners.remove(listener)
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }
}
