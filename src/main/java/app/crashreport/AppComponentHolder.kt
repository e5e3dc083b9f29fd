package app.crashreport

import android.content.Context

/**
 * Holds the component the Bugly reporter reads config and environment data from; set at process
 * start once the application graph exists, null until then.
 */
object AppComponentHolder {
    @Volatile
    @JvmStatic
    var component: AppComponent? = null

    fun get(context: Context): AppComponent? = component
}
