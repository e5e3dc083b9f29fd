package app.interstitial

import ads.InitParams
import ads3.InterstitialAdsImpl
import ads6.AdEventListener
import ads7.AdsImpl
import android.os.Looper
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.ads.api.AdProvider
import app.bootstrap.ApplicationComponent
import app.engine.EngineMessenger
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits
import java.lang.reflect.Proxy
import logging.MiscUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 5: the engine's showInterstitialAd goes through PelsaViaBase to the ads SDK and back as _OnInterstitialAdClosed. */
@RunWith(RobolectricTestRunner::class)
class InterstitialShowTest {

    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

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
        val interstitial = InterstitialAdsImpl()
        interstitial.setUp(InitParams({ activity }, services, activity.lifecycle, { sdk }))
        val ads = AdsImpl(
            proxy(), proxy(), interstitial, null, proxy(), null, proxy(), proxy(), proxy(), proxy(), proxy(),
            proxy(), sdk, activity, services.appStateReporterProvider.get(), activity.lifecycle, services.config,
        )
        val messages = mutableListOf<String>()
        val messenger = proxy<EngineMessenger> { name, args ->
            if (name == "sendMessage") messages += "${args[1]} ${args[2]}"
            null
        }
        val binding = FelisInventoryBinding(
            activity, ads, RelativeLayout(activity), services.config, messenger,
            proxy<BillingBinding>(), proxy(), services.appServiceProvider.get(), proxy<AdProvider>(), activity,
            proxy(), proxy(), services.storage, proxy(), null,
        )

        binding.showInterstitialAd()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Session.Scene.Interstitial, services.session.scene)
        val closed = messages.single { it.startsWith("_OnInterstitialAdClosed") }
        assertTrue(closed, "\"success\"" in closed && "\"p1\"" in closed)
    }
}
