package app.session2

import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import java.util.Locale

internal class BugsnagErrorCallback(
    private val reporter: BugsnagErrorReporting
) : OnErrorCallback {
    /**
     * Always returns true; the only change made to the report here is adding metadata and removing
     * errors whose stacktrace is empty.
     */
    override fun onError(report: Event): Boolean {
        if (report.isUnhandled) {
            reporter.component.value?.session?.onUnhandledError()
        }
        val errors = report.errors.toList()

        // Only the first error is checked, so an ANR in a later entry does not set anrReported.
        if (errors.firstOrNull()?.errorClass == "ANR") {
            reporter.anrReported.set(true)
        }

        reporter.component.value?.apply {
            runBlocking {
                report.reportThreadCounts(statsCollector, GlobalScope)
            }
        }

        // Blocks the calling thread until the config lookup finishes.
        val countryCode = runBlocking {
            fetchCountryCode(reporter.component.value)
        }
        val appStoreId = reporter.component.value?.userProfile?.appStoreGroup
        report.addMetadata("O7", "countryCode", countryCode)
        report.addMetadata("O7", "appStoreId", appStoreId)

        // Iterates over a copy so that errors can be removed from the report's list
        errors.forEach {
            if (it.stacktrace.isEmpty()) {
                report.errors.remove(it)
            }
        }
        return true;
    }

    /**
     * Returns the country code from the config, falling back to the default locale's country.
     */
    private suspend fun BugsnagErrorCallback.fetchCountryCode(component: ErrorReportingComponent?): String {
        if(component == null) {
            return Locale.getDefault().country
        }

        val fetchedCode = component.config.fetchGameTimeRules()?.countryCode
        // A blank fetched code is treated like a missing one and falls back to the locale.
        if (fetchedCode.isNullOrBlank()) {
            return Locale.getDefault().country
        }
        return fetchedCode
    }

}
