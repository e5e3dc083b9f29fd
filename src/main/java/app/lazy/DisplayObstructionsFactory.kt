/*
 * Hands out a DisplayObstructionsImpl for an activity, building it through the registry with
 * dependencies resolved by type from the global Koin container.
 */
package app.lazy

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.util4.ActivityScopedCache
import org.koin.core.context.GlobalContext

object DisplayObstructionsFactory {

    private val registry = ActivityScopedCache<DisplayObstructions>()

    /**
     * Runs once, on first access of this object, so it precedes every Koin lookup made in
     * forActivity.
     */
    init {
        startDisplayObstructionsKoin()
    }

    @JvmStatic
    fun forActivity(activity: Activity): DisplayObstructions {
        // Fails with IllegalArgumentException otherwise; the check also smart-casts activity so
        // its lifecycleScope can be passed on.
        require(activity is ComponentActivity) { "Activity must extends ComponentActivity" }
        return registry.getOrCreate(
            activity = activity,
            initializer = {
                DisplayObstructionsImpl(
                    activity = activity,
                    lifecycleScope = activity.lifecycleScope,
                    dispatcher = GlobalContext.get().get(),
                    androidApiObstructionsProvider = GlobalContext.get().get(),
                    obstructionsProvider = GlobalContext.get().get(),
                    config = GlobalContext.get().get(),
                )
            }
        )
    }

}
