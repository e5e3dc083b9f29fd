package app.lornetia

import android.util.Log
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import names.intern.NameInterner
import names.intern.Named

object LorneTiaLogger {
    val logger: Named = NameInterner.intern("LorneTia")

    /**
     * Breadcrumbs go to error reporting under the "LorneTia" tag and do not pass through
     * logger.
     */
    fun logBreadcrumb(message: String) {
        FelisErrorReporting.reportBreadcrumb("LorneTia", message)
    }

    /** Plain log lines go to logcat under the logger's name, not to error reporting. */
    fun log(message: String) {
        Log.d(logger.name, message)
    }
}
