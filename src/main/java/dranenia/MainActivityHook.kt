package dranenia

import app.lazy.DisplayObstructions
import app.lornetia.LorneTiaController
import com.ixtenix.felis.MainActivity

/**
 * Contract for code attached to MainActivity, exposing its display obstructions and starting flow.
 */
interface MainActivityHook {

    fun bind(activity: MainActivity)

    fun getSettings(): DisplayObstructions

    fun getAnalytics(): LorneTiaController

    companion object {
        /**
         * The activity's own graph: the activity is its context, lifecycle owner and engine binding.
         */
        fun instance(activity: MainActivity): MainActivityHook =
            MainActivityComponent(activity, activity, activity, activity)
    }
}
