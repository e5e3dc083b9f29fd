package app.compliance.state

import android.os.Looper
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import app.provider.CountryManager
import app.splash.SplashActivity
import app.di.AppHolder
import backend.BackendServer
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import felis.start.ProcessStartRunner
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import subject.ComplianceResult.ComplianceReason
import testing.connectNetwork
import testing.signWithTestValue

/**
 * The compliance state update from the process start: once the app is in front and online, the
 * state update fetches the user's compliance config from the backend stand-in, which ends
 * protected mode under the regulation it names; a country the player picks later is pushed to
 * compliance and updates the regulation.
 */
@RunWith(ProcessStartRunner::class)
class ComplianceStateUpdateTest {

    /** Runs the main looper, its clock moving half a second at a time, until [condition] holds (20 s at most). */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
    }

    @Test
    fun theStartFetchesTheRegulationAndAChosenCountryUpdatesIt() {
        val compliance = ComponentLocator.compliance
        val stored = AppHolder.instance!!.repositoryProvider.get()
        assertEquals(ComplianceReason.REMOTE_PROTECTED_MODE_ACTIVE, compliance.getComplianceChecker().checkAnalytics().reason)

        // A device up for a while (the app reads its connectivity again after 20 s), online, the
        // app in front; the remote config it loads is signed with a test value.
        signWithTestValue(AppServices.instance as ApplicationComponent)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        connectNetwork(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        runUntil { compliance.getComplianceChecker().checkAnalytics().passed }

        val request = BackendServer.requests("/compliance/config").last()
        assertEquals(ComponentLocator.countryManager.uid, request.query["uid"])
        // No country is known to the start: the backend names the rest-of-the-world regulation.
        assertEquals(Regulations.ROTW, stored.getComplianceModuleConfig().regulations)
        assertTrue(compliance.getComplianceChecker().checkAnalytics().passed)

        // The player picks a country: the config refresh pushes it to compliance as the home
        // country (ComplianceUpdater), and the next update gets that country's regulation.
        val countries = (AppServices.instance as ApplicationComponent).controllerFactory.get() as CountryManager
        CoroutineScope(Dispatchers.IO).launch { countries.setChosenCountryCode("DE") }
        runUntil { stored.getComplianceModuleConfig().regulations == Regulations.GDPR }
        assertEquals("DE", BackendServer.requests("/compliance/config").last().query["clientKey"])
        assertEquals(Regulations.GDPR, stored.getComplianceModuleConfig().regulations)
    }
}
