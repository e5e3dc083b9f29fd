package app.session2

import com.bugsnag.android.c1_2
import com.bugsnag.android.l2_2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import java.util.Locale

internal class BugsnagErrorCallback(
    private val reporter: BugsnagErrorReporting
) : l2_2 {
    /**
     * Always returns true; the only change made to the report here is adding metadata and removing
     * errors whose a.d is empty.
     */
    override fun a(report: c1_2): Boolean {
        val e = report.a

        if (e.a.f) {
            reporter.component.value?.session?.onUnhandledError()
        }
        val errors = e.m.toList()

        // Only the first error is checked, so an ANR in a later entry does not set anrReported.
        if (errors.firstOrNull()?.a?.a == "ANR") {
            reporter.anrReported.set(true)
        }

        reporter.component.value?.apply {
            runBlocking {
                addThreadStatistics(report, statsCollector, GlobalScope)
            }
        }

        // Blocks the calling thread until the config lookup finishes.
        val countryCode = runBlocking {
            fetchCountryCode(reporter.component.value)
        }
        val appStoreId = reporter.component.value?.userProfile?.appStoreId()
        report.a("O7", "countryCode", countryCode)
        report.a("O7", "appStoreId", appStoreId)

        // Iterates over a copy so that errors can be removed from the report's list
        errors.forEach {
            if (it.a.d.isEmpty()) {
                e.m.remove(it)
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
