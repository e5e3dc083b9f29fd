/*
 * Base for helpers that send a navigation request to a shared NavigationImpl and then run
 * subclass-specific navigation. They close the current screen only when it is the custom
 * destination.
 */
package app.activity.init

import android.os.Bundle
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import com.ixtenix.mytalkingtomfriends2.aligames.R
import navigation.CloseRequest
import navigation.NavigateRequest
import navigation.NavigationImpl

abstract class NavigationHelper<TArgs> {

    abstract fun navigate(args: TArgs? = null)

    /**
     * Must be set before navigate or onClose is called. While it is null, both calls do nothing.
     */
    var navigator: NavigationImpl? = null

    /**
     * Executes the NavigateRequest first, animated as shouldAnimate decides, then passes args to
     * the subclass navigate.
     */
    fun navigate(args: TArgs? = null, @AnimRes animation: Int? = null) {
        navigator?.let {
            it.executeNavigationAction(
                NavigateRequest(
                    navigator = it,
                    animate = shouldAnimate(),
                    animation = animation
                )
            )
            navigate(args)
        }
    }

    abstract fun shouldAnimate(): Boolean

    @JvmOverloads
    fun onClose(@IdRes destination: Int? = null, arguments: Bundle? = null) {
        var currentDestination: Int? = null
        navigator?.run {
            currentDestination = navController.currentBackStackEntry?.destination?.id
            // only a custom destination can be closed from here
            if (currentDestination == R.id.felis_navigation_custom_destination) {
                executeNavigationAction(
                    CloseRequest(destination, this, arguments)
                )
            }
        }
    }
}
