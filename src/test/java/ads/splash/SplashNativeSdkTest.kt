package ads.splash

import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import ads6.O7AdsSettings
import androidx.fragment.app.FragmentActivity
import com.ixtenix.inventory.api.core.AdUnits
import felis.start.ProcessStartRunner
import java.util.ServiceLoader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import testing.connectNetwork
import testing.proxy
import testing.waitFor

/**
 * Splash and native through the ads SDK the app registers (O7AdsNavidad over
 * AdComponent): loadSplash selects through the splash launcher (ThirdPartySelectionAdapter),
 * showSplash reaches the splash display controller (HotSplashDisplayController), loadNative
 * selects through the native delegate (NativeAdDelegate). No ad can be had before the ads config
 * has come, so each ends in its failure callback.
 */
@RunWith(ProcessStartRunner::class)
class SplashNativeSdkTest {

    private val events = mutableListOf<String>()

    private val observer = object : AdUnitsObserver {
        override fun onLoaded(adUnits: AdUnits) { events += "loaded $adUnits" }
        override fun onLoadFailed(adUnits: AdUnits) { events += "not loaded $adUnits" }
    }

    @Test
    fun splashAndNativeLoadAndShowThroughTheSdk() {
        val application = RuntimeEnvironment.getApplication()
        connectNetwork(application)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sdk = ServiceLoader.load(AdsApi::class.java).single()
        // The init sequence adds its lifecycle observer on the main thread: the looper must run.
        var initialized = false
        MainScope().launch { sdk.init(application, O7AdsSettings()); initialized = true }
        waitFor { initialized }

        sdk.loadSplash(activity, observer)
        waitFor { events.isNotEmpty() }
        sdk.showSplash(activity, proxy<AdEventListener> { name, args ->
            if (name == "onFailed") events += "show failed ${args[0]} ${args[2]}"
            null
        })
        waitFor { events.size == 2 }
        sdk.loadNative(activity, observer)
        waitFor { events.size == 3 }

        assertEquals(
            listOf("not loaded DEFAULT_SPLASH", "show failed DEFAULT_SPLASH ad-not-ready", "not loaded DEFAULT_NATIVE"),
            events,
        )
    }
}
