package com.ixtenix.felis.core

import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import com.ixtenix.felis.core.performance.PerformanceReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import felis.start.ProcessStartRunner
import org.robolectric.RuntimeEnvironment

@RunWith(ProcessStartRunner::class)
class FelisInitProviderTest {

    @Test
    fun processStartBuildsTheGraph() {
        // The manifest's FelisInitProvider ran while the application was created.
        RuntimeEnvironment.getApplication()
        assertTrue(AppServices.isInitialized())
        val services = AppServices.instance
        assertTrue(services is ApplicationComponent)
        assertSame(services, ComponentLocator.component)

        // The graph's serializer is the Moshi-backed one its providers build.
        val report = PerformanceReport(1.5f, true, "15", "42", "Release", "Pixel")
        val json = services.storage.serialize(PerformanceReport::class.java, report)
        assertEquals(report, services.storage.deserialize(PerformanceReport::class.java, json))
        assertSame(services.session, ComponentLocator.session)

        // The start is the app's current state in the crash reports' metadata.
        assertEquals("app_loading", com.bugsnag.android.Bugsnag.getMetadata("O7", "currentAppState"))
    }
}
