/*
 * Runs the app's splash-ad step against a scripted ads SDK. A real ApplicationComponent supplies
 * config and session, SplashAdImpl is set up with a proxy SDK, and LorneTiaAds drives load and
 * then show from the activity's lifecycle scope. Every proxy call lands in one shared list. The
 * main looper is pumped by hand, because the SDK's answers are posted to it and the coroutines run
 * on it.
 */
package ads4

import ads.InitParams
import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.bootstrap.ApplicationComponent
import app.lornetia.LorneTiaAds
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.SessionManager
import com.ixtenix.inventory.api.core.AdUnits
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.MiscUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.connectNetwork

/** The starting flow's splash step loads the splash ad through SplashAdImpl, shows it and waits for its close. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {

    private val calls = mutableListOf<String>()

    /**
     * Records each call as interface and method name, then returns the answer's value. When that
     * value is null, a primitive boolean method gets false instead, since a proxy that returns
     * null for a primitive result throws NullPointerException.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += "${T::class.simpleName}.${m.name}"
            answer(m.name, args ?: emptyArray()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Pumps the main looper every 20 ms until done holds or 10 s pass. It does not fail on
     * timeout; the assertions that follow do.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun splashAdLoadsShowsAndTheFlowGoesOnAfterItCloses() {
        val application = RuntimeEnvironment.getApplication()
        connectNetwork(application)
        val services = ApplicationComponent(MiscUtils(), application, application)
        runBlocking { services.storageCacheFactory.get().save("""{"timestamp":1}""") }
        services.remoteConfigRepositoryProvider.get().start()
        // The first session shows no splash ad: this is the second.
        val session = services.session
        session.start()
        (session as SessionManager).stop()
        session.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mainThread = Handler(Looper.getMainLooper())
        // loadSplash answers onLoaded on a later main-looper turn, not inside the call. showSplash
        // reports the metadata and then that the splash is no longer visible, which ends the show.
        val sdk = proxy<ads6.AdsApi> { name, args ->
            when (name) {
                "loadSplash" -> mainThread.post { (args[1] as AdUnitsObserver).onLoaded(AdUnits.DEFAULT_SPLASH) }
                "showSplash" -> (args[1] as AdEventListener).run {
                    onMetadata(AdUnits.DEFAULT_SPLASH, "p3", emptyMap())
                    onVisibilityChanged(AdUnits.DEFAULT_SPLASH, "p3", false)
                }
            }
            Unit
        }
        val splash = SplashAdImpl()
        splash.setUp(InitParams({ activity }, services, activity.lifecycle, { sdk }))
        // The billing proxy reports a user who has not paid; its other methods fall back to null
        // or false.
        val ads = LorneTiaAds(activity, splash, proxy<Billing> { name, _ -> if (name == "isPaidUser") false else null },
            services.config, session, services.mainScope, false)

        activity.lifecycleScope.launch { ads.loadSplashAd() }
        await { "AdsApi.loadSplash" in calls }
        val progress = mutableListOf<Float>()
        var finished = false
        activity.lifecycleScope.launch {
            // showSplashAd emits progress values, and the flow's completion marks the step done. A
            // single 1f is expected.
            ads.showSplashAd().collect { progress += it }
            finished = true
        }
        await { finished }

        assertEquals(listOf(1f), progress)
        assertEquals(listOf("AdsApi.loadSplash", "AdsApi.showSplash"), calls.filter { it.endsWith("Splash") })
        // The session's scene shows that the splash was entered on this second session.
        assertEquals(Session.Scene.SplashAd, session.scene)
    }
}
