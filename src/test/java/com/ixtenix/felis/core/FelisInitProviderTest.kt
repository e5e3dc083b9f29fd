package com.ixtenix.felis.core

import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FelisInitProviderTest {

    data class Probe(val name: String, val count: Int)

    @Test
    fun processStartBuildsTheGraph() {
        // The manifest's FelisInitProvider ran while the application was created.
        RuntimeEnvironment.getApplication()
        assertTrue(AppServices.isInitialized())
        val services = AppServices.instance
        assertTrue(services is ApplicationComponent)
        assertSame(services, ComponentLocator.component)

        // The serializer is the graph's Moshi-backed one.
        val json = services.storage.serialize(Probe::class.java, Probe("uid", 3))
        assertEquals(Probe("uid", 3), services.storage.deserialize(Probe::class.java, json))
        // The same session is handed out every time.
        assertSame(services.session, ComponentLocator.session)
    }
}
