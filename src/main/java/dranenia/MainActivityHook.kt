package dranenia

import com.ixtenix.felis.MainActivity
import settings.Settings
import stats.Analytics

/**
 * Contract for code attached to MainActivity, exposing its settings and analytics.
 */
interface MainActivityHook {

    fun bind(activity: MainActivity)

    fun getSettings(): Settings

    fun getAnalytics(): Analytics
}
