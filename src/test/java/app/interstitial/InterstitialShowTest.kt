package app.interstitial

import ads3.InterstitialAdsImpl
import ads6.AdEventListener
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ApplicationComponent
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.runBlocking
import logging.MiscUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.inventoryBinding
import testing.proxy

/** Job 5: the engine's showInterstitialAd goes through PelsaViaBase to the ads SDK and back as _OnInterstitialAdClosed. */
@RunWith(RobolectricTestRunner::class)
class InterstitialShowTest {

    @Test
    fun shownInterstitialClosesBackToTheEngine() {
        val application = RuntimeEnvironment.getApplication()
        val services = ApplicationComponent(MiscUtils(), application, application)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The ads SDK shows the interstitial of provider "p1" and the user closes it.
        val sdk = proxy<ads6.AdsApi> { name, args ->
            if (name == "showInterstitial") {
                val listener = args[1] as AdEventListener
                listener.onMetadata(AdUnits.DEFAULT_INTERSTITIAL, "p1", emptyMap())
                listener.onVisibilityChanged(AdUnits.DEFAULT_INTERSTITIAL, "p1", false)
            }
            Unit
        }
        val messages = mutableListOf<String>()
        val binding = inventoryBinding(activity, services, sdk, messages, interstitial = InterstitialAdsImpl())

        binding.showInterstitialAd()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Session.Scene.Interstitial, services.session.scene)
        val closed = messages.single { it.startsWith("_OnInterstitialAdClosed") }
        assertTrue(closed, "\"success\"" in closed && "\"p1\"" in closed)
    }

    /**
     * The pacing of the remote config (Ads.interstitial, in seconds): no show within a second of the
     * last close. PelsaViaBase reads the wall clock, so the test waits.
     */
    @Test
    fun showIsRefusedUntilTheConfiguredIntervalAfterACloseHasPassed() {
        val application = RuntimeEnvironment.getApplication()
        val services = ApplicationComponent(MiscUtils(), application, application)
        // The served config, as an earlier start saved it.
        runBlocking { services.storageCacheFactory.get().save("""{"timestamp":1,"ad":{"interstitial":{"interval":1}}}""") }
        services.remoteConfigRepositoryProvider.get().start()
        runBlocking { services.config.fetchFeatureFlags() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var shows = 0
        val sdk = proxy<ads6.AdsApi> { name, args ->
            if (name == "showInterstitial") {
                shows++
                (args[1] as AdEventListener).onVisibilityChanged(AdUnits.DEFAULT_INTERSTITIAL, "p1", false)
            }
            Unit
        }
        val messages = mutableListOf<String>()
        val binding = inventoryBinding(activity, services, sdk, messages, interstitial = InterstitialAdsImpl())
        shadowOf(Looper.getMainLooper()).idle()
        // Shows once; answers the SDK's shows and the engine's successful closes so far.
        val show = {
            binding.showInterstitialAd()
            shadowOf(Looper.getMainLooper()).idle()
            listOf(shows, messages.count { it.startsWith("_OnInterstitialAdClosed") && "\"success\"" in it })
        }

        // Shown; refused right after its close.
        assertEquals(listOf(1, 1), show())
        assertEquals(listOf(1, 1), show())
        Thread.sleep(1100)
        assertEquals(listOf(2, 2), show())
    }
}
