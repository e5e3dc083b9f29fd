/*
 * Lifecycle observer that removes one VoidCallback from an AuthenticationCore's stateListeners
 * when its owner is destroyed. attachSignOutListener registers it, so the callback lives only as
 * long as that activity.
 */
package app.authentication

import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.authentication.Authentication

class StateListenerRemovalObserver(private val core: AuthenticationCore, private val listener: Authentication.VoidCallback) :
    androidx.lifecycle.DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        core.stateListeners.remove(listener)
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
