package app.ads4

import android.app.Activity
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * Sets up a selector's adapters with the activity before they load.
 */
object AdapterPreloader {
    fun preload(activity: Activity, adapters: List<AdAdapter>) {
        adapters.forEach { it.initialize(activity) }
    }
}
