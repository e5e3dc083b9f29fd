/*
 * Hands back presses to the delegate only while the lifecycle is at least STARTED. Otherwise it
 * returns false and does not call the delegate.
 */
package navigation

import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.navigation.Navigation

class LifecycleGatedNavigation(private val lifecycle: Lifecycle, private val delegate: Navigation.BackPressHandler) : Navigation.BackPressHandler {
    override fun handleBackPress() = lifecycle.currentState >= Lifecycle.State.STARTED && delegate.handleBackPress()
}
