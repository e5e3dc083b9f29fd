/*
 * Builds the application component for the test's application and checks three things. Its storage
 * serializer round-trips a report, scoped services come back as the same instance on each read,
 * and the network service carries the app's package name.
 */
package app.bootstrap

import android.app.Application
import com.ixtenix.felis.core.performance.PerformanceReport
import logging.MiscUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationComponentTest {

    @Test
    fun graphHandsOutWorkingServices() {
        val application: Application = RuntimeEnvironment.getApplication()
        val component = ApplicationComponent(MiscUtils(), application, application)

        // The serializer is the Moshi-backed one the graph's providers build.
        val report = PerformanceReport(1.5f, true, "15", "42", "Release", "Pixel")
        // Equality after the round trip needs every constructor field to survive serialization.
        val json = component.storage.serialize(PerformanceReport::class.java, report)
        assertEquals(report, component.storage.deserialize(PerformanceReport::class.java, json))
        // Scoped services are built once: every read gives the same session and tracker.
        assertSame(component.session, component.session)
        assertSame(component.accountStore, component.accountStore)
        assertEquals(application.packageName, component.networkService.packageName)
    }
}
