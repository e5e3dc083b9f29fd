/*
 * Sends breadcrumbs, metadata and a non-fatal engine error through MainActivity, then checks what
 * the process-wide Bugsnag client holds. Breadcrumbs are read back from Bugsnag, and the error
 * event is caught by an OnErrorCallback.
 */
package com.ixtenix.felis

import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import com.ixtenix.engine.exception.EngineException
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.mainActivity

/** The engine's error reports through MainActivity reach the crash reporter started with the process. */
@RunWith(ProcessStartRunner::class)
class EngineErrorReportingTest {

    @Test
    fun breadcrumbsMetadataAndEngineErrorsReachTheCrashReporter() {
        val activity = mainActivity().get()
        val sent = mutableListOf<Event>()
        // Returning false from the callback tells Bugsnag to drop the event, so the event is
        // captured here but never delivered.
        Bugsnag.addOnError(OnErrorCallback { sent += it; false })

        activity.reportBreadcrumb("level 3 loaded")
        // The metadata arrives as JSON text and the type as a name; the checks below expect a
        // parsed map and BreadcrumbType.STATE.
        activity.reportBreadcrumbWithMetadata("purchase", "{\"sku\":\"iap1\"}", "State")
        activity.addErrorReportingMetadata("Engine", "{\"scene\":\"room\"}")
        // The JSON form and the key/value form both add to the same Engine section of the event.
        activity.addErrorReportingMetadata("Engine", "quality", "high")
        activity.reportNonFatalError("NullReferenceException", arrayOf("Room.Load () (at Room.cs:12)"))

        val crumbs = Bugsnag.getBreadcrumbs()
        assertTrue(crumbs.any { it.message.contains("level 3 loaded") })
        val purchase = crumbs.last { it.message == "purchase" }
        assertEquals(com.bugsnag.android.BreadcrumbType.STATE, purchase.type)
        assertEquals("iap1", purchase.metadata!!["sku"])

        // single fails if breadcrumbs or metadata also produced events; only the non-fatal report
        // should produce one.
        val event = sent.single()
        assertEquals(EngineException::class.java.name, event.errors.first().errorClass)
        assertEquals("NullReferenceException", event.errors.first().errorMessage)
        // Each engine frame gets an "Engine." prefix on its method.
        assertEquals("Engine.Room.Load () (at Room.cs:12)", event.errors.first().stacktrace.first().method)
        assertEquals("room", event.getMetadata("Engine", "scene"))
        assertEquals("high", event.getMetadata("Engine", "quality"))
    }
}
