/*
 * Starts Bugsnag from manifest and resource settings, attaches BugsnagErrorCallback, and forwards
 * metadata, breadcrumbs and non-fatal errors to the static Bugsnag client. load must run before
 * the other methods, because they call the Bugsnag API that Bugsnag.start sets up. A preference
 * flag tracks whether the previous process lived long enough: load clears it, and a background
 * coroutine sets it again about five seconds later, so a crash in that window leaves it unset for
 * the next launch. The lazily resolved component supplies config, user profile, session and
 * logging, and every use of it here allows for null.
 */
package app.session2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bugsnag.android.ThreadSendPolicy
import com.ixtenix.felis.errorreporting.ErrorReportingProvider
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Error reporting implementation backed by Bugsnag.
 */
internal class BugsnagErrorReporting : ErrorReportingProvider {
    /**
     * Resolved on first access, which may come from the error callback while an event is being
     * handled; a null value makes every step that depends on it skip.
     */
    internal val component = lazy {
        errorReportingComponent
    }

    override fun getErrorReportingSettings(): ErrorReportingProvider.ErrorReportingSettings? = null

    /**
     * Set only by BugsnagErrorCallback when the first error of an event has class ANR; nothing
     * shown resets it, so wasAnrDetected stays true for the rest of the process.
     */
    internal val anrReported = AtomicBoolean(false)

    override fun load(arg: Context) {
        val context = arg
        val startTime = SystemClock.elapsedRealtime()
        val preferences =
            PreferencesHolder(context)

        val config = createBugsnagConfig(context)

        // Read before the flag is removed below; a missing key counts as false, so a first
        // install, or a run that died within the five-second window, is treated as an unsuccessful
        // start.
        val successfulProcessStart =
            preferences.preferences.value.getBoolean(PREF_SUCCESSFUL_START, false)

        removeSuccessfulStartPreference(preferences)

        // Example: the previous run crashed two seconds in, so the flag is absent,
        // successfulProcessStart is false, and launch crashes are sent synchronously on this
        // start.
        config.sendLaunchCrashesSynchronously = !successfulProcessStart

        // Registers the error callback on the configuration
        config.addOnError(BugsnagErrorCallback(this))

        // Guarded so concurrent load calls create at most one client; later calls keep the first
        // config and only log a warning.
        Bugsnag.start(context, config)

        // The measured span covers reading preferences, building the config and starting the
        // client, and is logged from the coroutine below.
        val endTime = SystemClock.elapsedRealtime()

        GlobalScope.launch(Dispatchers.Main) {
            component.value?.eventLogger?.recordDuration(endTime - startTime, "BugsnagLoad")
            component.value?.config?.run {
                // The observer stays registered for the process lifetime and rewrites the
                // reportingId metadata each time the observed config emits.
                observeConfig {
                    it?.fetchConfig()?.reportingId
                }.observeForever { reportingId ->
                    Bugsnag.addMetadata(
                        "O7", "reportingId", reportingId
                    )
                }
            }
            val localeSettings = component.value?.config?.fetchLocaleSettings()
            Bugsnag.addMetadata(
                "O7", "isH", localeSettings?.isH
            )

            withContext(Dispatchers.Default) {
                collectMetadata(component)
                collectInstalledPackagesContextInfo(context)
                // The flag is written only after the metadata is collected and a further 5000 ms
                // have passed, marking this start as successful for the next launch's check.
                delay(5000L)
                setSuccessfulStartPreference(preferences)
            }
        }
    }

    /**
     * Records whether the app is installed on external storage.
     */
    private fun collectInstalledPackagesContextInfo(context: Context) {
        Bugsnag.addMetadata(
            "O7", "installedOnSdCard",
            context.applicationInfo.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE == ApplicationInfo.FLAG_EXTERNAL_STORAGE
        )
    }

    /**
     * Creates the Bugsnag configuration from the manifest and resources.
     */
    private fun createBugsnagConfig(context: Context): Configuration {
        val config = try {
            // Reads the application's manifest meta-data.
            Configuration.load(context)
        } catch (exception: Exception) {
            // A manifest read failure aborts load before Bugsnag starts, and the original
            // exception is kept as the cause.
            throw IllegalStateException("Bugsnag is unable to read config from manifest.", exception)
        }

        config.enabledErrorTypes.anrs = context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_anr)
        config.enabledErrorTypes.ndkCrashes =
            context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_ndk_crashes)
        config.enabledErrorTypes.unhandledExceptions =
            context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_unhandled_exceptions)

        config.setMaxBreadcrumbs(context.resources.getInteger(R.integer.felis_error_reporting_bugsnag_max_breadcrumbs))
        // Thread dumps are attached only to unhandled events, with at most 100 threads each; up to
        // 500 events are kept on disk until they are sent.
        config.sendThreads = ThreadSendPolicy.UNHANDLED_ONLY
        config.maxReportedThreads = 100
        config.maxPersistedEvents = 500
        return config
    }

    /**
     * Removes the 'lastStartSuccessful' flag from preferences.
     */
    private fun removeSuccessfulStartPreference(
        preferences: PreferencesHolder,
    ) {
        val editor = preferences.preferences.value.edit()
        editor.remove(PREF_SUCCESSFUL_START)
        editor.apply()
    }

    private fun setSuccessfulStartPreference(
        preferences: PreferencesHolder
    ) {
        val editor = preferences.preferences.value.edit()
        editor.putBoolean(PREF_SUCCESSFUL_START, true)
        editor.apply()
    }


    private suspend fun collectMetadata(component: Lazy<ErrorReportingComponent?>) {
        val fingerprint = component.value?.userProfile?.appSignature
        if (fingerprint != null) {
            Bugsnag.addMetadata(
                "O7", "certificateFingerprint", fingerprint
            )
        }
        val uid = component.value?.userProfile?.fetchUid()
        if (uid != null) {
            Bugsnag.addMetadata(
                "O7", "uid", uid
            )
        }
        val webViewInfo = component.value?.userProfile?.deviceInfo?.webViewInfo
        if (webViewInfo != null) {
            Bugsnag.addMetadata(
                "O7", "webView", mapOf(
                    "version" to webViewInfo.version,
                    "package" to webViewInfo.packageName,
                )
            )
        }
    }

    override fun addMetadata(section: String, key: String, metadata: Any) {
        Bugsnag.addMetadata(
            section, key, metadata
        )
    }

    override fun addMetadataMap(section: String, metadata: Map<String, Any>) {
        Bugsnag.addMetadata(
            section, metadata
        )
    }

    /**
     * A missing last-run record yields false rather than null.
     */
    override fun isLastRunCrashed(): Boolean? = Bugsnag.getLastRunInfo()?.crashed ?: false

    override fun reportBreadcrumb(message: String) {
        Bugsnag.leaveBreadcrumb(message)
    }

    override fun reportBreadcrumbWithMetadata(message: String, metadata: Map<String, Any>, type: breadcrumb.BreadcrumbType) {
        // Example: a type that prints as "error" becomes "ERROR"; a name with no matching Bugsnag
        // constant makes valueOf throw IllegalArgumentException.
        val typeName = type.toString().uppercase()
        Bugsnag.leaveBreadcrumb(message, metadata, BreadcrumbType.valueOf(typeName))
    }

    override fun reportNonFatalError(throwable: Throwable) {
        // Times the notify call when a component with an event logger exists; when the left side
        // is null, as with no component, the elvis branch notifies without timing.
        component.value?.eventLogger?.measure("BugsnagNotify") {
            Bugsnag.notify(throwable)
        }?: Bugsnag.notify(throwable)
    }

    override fun sendLogs(exception: Throwable?, toOxygen: Boolean, fragmentActivity: FragmentActivity) {
        // Not supported by Bugsnag.
    }

    override fun wasAnrDetected(): Boolean {
        return anrReported.get()
    }

    companion object {
        const val PREF_SUCCESSFUL_START = "lastStartSuccessful"
    }
}
