/*
 * Implements the shared error-reporting interface on top of Bugly's crash report and log APIs.
 * load must run first: it stores the context that the other calls pass to Bugly, launches a
 * main-thread coroutine that fills in user and device data, and registers the crash callback
 * before Bugly is initialized. Metadata becomes Bugly user data under keys with the section in
 * brackets, while breadcrumbs and sent logs go to the Bugly log.
 */
package app.crashreport

import android.content.Context
import androidx.fragment.app.FragmentActivity
import breadcrumb.BreadcrumbType
import com.ixtenix.mytalkingtomfriends2.aligames.R
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.ixtenix.felis.errorreporting.ErrorReportingProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BuglyErrorReporter : ErrorReportingProvider {

    lateinit var context: Context

    /**
     * Resolved once, on first access, from the stored context; a null result means no component is
     * available, and callers then skip the extra data.
     */
    internal val contextComponent: Lazy<AppComponent?> = lazy { AppComponentHolder.get(context) }

    override fun addMetadata(section: String, key: String, metadata: Any) {
        // For example, section "user" and key "id" give the key "[user]id". The value is stored as
        // its toString() text.
        CrashReport.putUserData(context, "[$section]$key", metadata.toString())
    }

    override fun addMetadataMap(section: String, metadata: Map<String, Any>) {
        for ((k, v) in metadata) {
            CrashReport.putUserData(context, "[$section]$k", v.toString())
        }
    }

    /**
     * This provider supplies no settings.
     */
    override fun getErrorReportingSettings(): ErrorReportingProvider.ErrorReportingSettings? = null

    override fun isLastRunCrashed(): Boolean? = CrashReport.isLastSessionCrash()

    override fun sendLogs(t: Throwable?, loggedIn: Boolean, fragmentActivity: FragmentActivity) {
        BuglyLog.w("sendLogs", t?.stackTraceToString())
    }

    override fun load(arg: Context) {
        val appContext: Context = arg
        context = appContext
        // The coroutine is dispatched to the main thread rather than run inline.
        GlobalScope.launch(Dispatchers.Main) { BuglyLoadContinuation(appContext) }
        val strategy = CrashReport.UserStrategy(context).apply {
            setCrashHandleCallback(BuglyCrashCallback(this@BuglyErrorReporter))
        }
        // The app id comes from a string resource. The false argument is Bugly's debug flag.
        CrashReport.initCrashReport(context, context.getString(R.string.felis_bugly_app_id), false, strategy)
    }

    override fun reportNonFatalError(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
    }

    override fun reportBreadcrumb(message: String) {
        BuglyLog.d("breadcrumb", message)
    }

    /**
     * This provider does not report ANR detection, so the result is always false.
     */
    override fun wasAnrDetected(): Boolean {
        return false
    }

    override fun reportBreadcrumbWithMetadata(
            message: String,
            metadata: Map<String, Any>,
            type: BreadcrumbType
    ) {
        BuglyLog.d("breadcrumb", "type: $type message: $message data: $metadata")
    }
}
