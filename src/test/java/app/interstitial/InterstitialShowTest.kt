package app.interstitial

import ads3.InterstitialAdsImpl
import ads6.AdEventListener
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ApplicationComponent
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits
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
}
