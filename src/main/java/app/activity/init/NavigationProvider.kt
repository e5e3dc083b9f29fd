/*
 * Hands out one Navigation per activity. The first request builds it by invoking
 * ActivityInitializer, and later requests get the cached instance. Calls must run on the main
 * thread.
 */
package app.activity.init

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import app.util4.ActivityScopedCache
import com.ixtenix.felis.navigation.Navigation

object NavigationProvider {

    private val holder: ActivityScopedCache<Navigation> =
        ActivityScopedCache()

    @MainThread
    fun getNavigation(activity: FragmentActivity): Navigation =
        holder.getOrCreate(activity) {
            ActivityInitializer(activity, 0).invoke() as Navigation
        }
}
