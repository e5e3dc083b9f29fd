package app.crashreport

import android.content.Context
import app.bootstrap.AppServices

/**
 * Gives the Bugly reporter the config and environment data of the application graph, once the
 * process start has set it up (null until then), unless a component was set here.
 */
object AppComponentHolder {
    @Volatile
    @JvmStatic
    var component: AppComponent? = null

    fun get(context: Context): AppComponent? =
        component ?: if (AppServices.isInitialized()) CoreConfigSource(AppServices.instance) else null
}
