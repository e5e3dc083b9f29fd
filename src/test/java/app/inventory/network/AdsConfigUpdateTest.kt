package app.inventory.network

import ads.registry.AdPluginServiceFactory
import ads.registry.AdProvider
import ads.registry.CoroutineScopeFactory
import ads.registry.NetworkingFactory
import ads.registry.ThreadPoolDispatcherFactory
import ads6.O7AdsSettings
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.context4.SignatureMagic
import app.context4.Signer
import app.felis.di.ComponentLocator
import backend.BackendServer
import com.ixtenix.inventory.navidad.o7.services.NetworkingService
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import felis.start.ProcessStartRunner
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.connectNetwork

/**
 * Job 2: the ads config update service, on the process start, schedules ConfigUpdateWorker through
 * WorkManager; the worker GETs /rest/nC/v1 from the backend stand-in and the config provider saves it
 * to adsConfig.json. The config part of the shared ads component is wired here as AdComponent wires it
 * (AdComponent itself is not in the build yet).
 */
@RunWith(ProcessStartRunner::class)
class AdsConfigUpdateTest {

    @Test
    fun theConfigWorkerFetchesTheAdsConfigAndSavesIt() {
        // The build's signature magics are empty resources: the config request is signed by a test signer.
        val signer = (AppServices.instance as ApplicationComponent).signerProvider
        DoubleCheck::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .set(signer, object : Signer {
                override fun sign(type: SignatureMagic, uid: String, timestamp: Long) = "signed-$uid-$timestamp"
            })
        val context = RuntimeEnvironment.getApplication()
        connectNetwork(context)
        val persistence = DoubleCheck.provider<InventoryConfigProvider>(AdPluginServiceFactory.InstanceHolder.instance)
        persistence.get().initialize(context, ComponentLocator.config, ComponentLocator.countryManager)
        val networking = DoubleCheck.provider<NetworkingService>(NetworkingServiceFactory(NetworkingFactory()))
        val scope = CoroutineScopeFactory(DoubleCheck.provider<kotlinx.coroutines.CoroutineDispatcher>(ThreadPoolDispatcherFactory.ThreadPoolHolder.INSTANCE))
        val updates = DoubleCheck.provider<NetworkUpdateService>(
            NetworkUpdateService_Factory(InstanceFactory.create(context), persistence, InstanceFactory.create(O7AdsSettings()), scope),
        )
        AdProvider.Holder.sharedInstance = object : AdProvider {
            override fun getProvider(): NetworkUpdateService = updates.get()
            override val networkingService: dagger.internal.Provider<NetworkingService> = networking
            override val deviceInfoProvider: dagger.internal.Provider<InventoryConfigProvider> = persistence
        }
        val saved = File(context.filesDir, "adsConfig.json")
        try {
            // Built, the service observes the process lifecycle; when the app comes to the foreground it
            // schedules the worker.
            updates.get()
            Robolectric.buildActivity(FragmentActivity::class.java).setup()
            // The worker starts 60 s after it is scheduled, timed by WorkManager on the wall clock.
            val deadline = System.currentTimeMillis() + 120_000
            // The config is applied in steps: parsed and saved, then the update time recorded last.
            fun applied() = saved.exists() && persistence.get().getCurrentConfig() != null &&
                updates.get().preferences.getLong("last_config_update", 0L) > 0L
            while (!applied() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                Thread.sleep(250)
            }

            assertEquals(1, BackendServer.requests("/rest/nC/v1").size)
            assertTrue(saved.exists())
            assertEquals("7.4.1", persistence.get().getCurrentConfig()!!.navidadVersion)
            assertTrue(updates.get().preferences.getLong("last_config_update", 0L) > 0L)
        } finally {
            AdProvider.Holder.sharedInstance = null
        }
    }
}
