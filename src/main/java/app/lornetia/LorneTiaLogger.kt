package app.lornetia

import com.ixtenix.felis.errorreporting.FelisErrorReporting

object LorneTiaLogger {
    val logger: ue.a_2 = ue.b_2.a("LorneTia")

    /**
     * Breadcrumbs go to error reporting under the "LorneTia" tag and do not pass through
     * logger.
     */
    fun logBreadcrumb(message: String) {
        FelisErrorReporting.reportBreadcrumb("LorneTia", message)
    }
}
