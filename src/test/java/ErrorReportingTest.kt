/*
 * Robolectric tests that start error reporting once per process through its content provider and
 * then capture what Bugsnag would send. The component's graph objects answer nothing, except that
 * `measure` runs its block, while its thread statistics are fixed at 120 threads. sentDuring
 * attaches an OnErrorCallback that records each event and returns false, so nothing is delivered.
 * One test checks breadcrumbs, metadata and a non-fatal error. The other checks that an event
 * whose class is ANR gets a bucketed thread-count section and marks the run as having seen an ANR.
 */
import app.ads.tracking.ThreadStatistics
import app.ads.tracking.ThreadStatisticsCollector
import app.info.ExtendedEnvironmentInfo
import app.service.factory.AppStateReporter
import app.session2.ErrorReportingComponent
import app.session2.errorReportingComponent
import breadcrumb.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.ErrorReportingInitProvider
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Bugsnag names an event's error class after the throwable's class: an ANR event reads "ANR". */
class ANR : RuntimeException("Application Not Responding")

@RunWith(RobolectricTestRunner::class)
class ErrorReportingTest {

    /** A stand-in of the graph's [T] that answers nothing, except that `measure` runs its block. */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> nothing(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.name == "measure") (args[1] as () -> Any?)() else null
        } as T

    /** Starts error reporting through its content provider, once per process as the app does. */
    private fun start() {
        // The Bugsnag client lives for the whole process, so a test that runs after another skips
        // setup.
        if (Bugsnag.isStarted()) return
        // The component is assigned before the provider is set up, so it is already in place when
        // the provider starts.
        errorReportingComponent = object : ErrorReportingComponent {
            override val config: Config = nothing()
            override val userProfile: ExtendedEnvironmentInfo = nothing()
            override val session: Session = nothing()
            override val eventLogger: AppStateReporter = nothing()
            override val statsCollector = object : ThreadStatisticsCollector {
                // 120 threads in total, 1 named MAIN and 119 OTHER; the ANR test reads these back
                // as a bucket and as an exact string.
                override suspend fun collect() = ThreadStatistics(120, mapOf("MAIN" to 1, "OTHER" to 119))
            }
        }
        Robolectric.setupContentProvider(ErrorReportingInitProvider::class.java)
    }

    /** Runs [block] and returns the events it sent, keeping them from delivery. */
    private fun sentDuring(block: () -> Unit): List<Event> {
        val sent = mutableListOf<Event>()
        // Returning false tells Bugsnag to drop the event, so captured events are recorded here
        // and never delivered.
        val capture = OnErrorCallback { sent += it; false }
        Bugsnag.addOnError(capture)
        try {
            block()
        } finally {
            // Removed in finally so that a throwing block cannot leave the capture attached for
            // later tests.
            Bugsnag.removeOnError(capture)
        }
        return sent
    }

    @Test
    fun breadcrumbsMetadataAndNonFatalErrorsReachBugsnag() {
        start()
        val error = IllegalStateException("boom")
        val sent = sentDuring {
            FelisErrorReporting.reportBreadcrumb("Net", "timeout")
            FelisErrorReporting.reportBreadcrumbWithMetadata("purchase", mapOf("sku" to "iap1"), BreadcrumbType.State)
            FelisErrorReporting.addMetadata("O7", "level", 3)
            FelisErrorReporting.reportNonFatalError(error)
        }

        val crumbs = Bugsnag.getBreadcrumbs()
        // A plain breadcrumb is expected to read as "[section] message".
        assertTrue(crumbs.any { it.message == "[Net] timeout" })
        // The last match is taken because the process-wide breadcrumb list may still hold crumbs
        // from an earlier test.
        val purchase = crumbs.last { it.message == "purchase" }
        // The module's BreadcrumbType.State is expected to map to Bugsnag's own STATE type.
        assertEquals(com.bugsnag.android.BreadcrumbType.STATE, purchase.type)
        assertEquals("iap1", purchase.metadata!!["sku"])
        assertSame(error, sent.single().originalError)
        assertEquals(3, sent.single().getMetadata("O7", "level"))
        // An error whose class is not ANR gets no "Thread count" section.
        assertNull(sent.single().getMetadata("Thread count"))
    }

    @Test
    fun anrEventsGetThreadCountBucketsAndMarkTheRun() {
        start()
        val sent = sentDuring { FelisErrorReporting.reportNonFatalError(ANR()) }

        // 120 threads fall in the "100-150" bucket, while the per-name count stays exact and is
        // stored as a string.
        assertEquals("100-150", sent.single().getMetadata("Thread count", "totalCount"))
        assertEquals("119", sent.single().getMetadata("Thread count", "OTHER"))
        assertTrue(FelisErrorReporting.wasAnrDetected())
    }
}
