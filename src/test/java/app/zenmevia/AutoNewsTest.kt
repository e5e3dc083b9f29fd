/*
 * Drives auto news end to end, with a real ZenmeViaImpl and TalbeVioImpl under AdsImpl and
 * PromoNewsBindingImpl. The ads SDK, the engine messenger and the other collaborators are
 * reflection proxies that log each call into one list. The SDK proxy answers a load with an
 * onLoaded posted to the main looper, and plays a shown-then-closed ad on show. The test
 * initialises news and waits for the engine's ready message. It then opens the news and checks the
 * order of loads, shows and ready messages, the session scene and the stored show time.
 */
package app.zenmevia

import ads.InitParams
import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads7.AdsImpl
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ApplicationComponent
import app.context2.TalbeVioImpl
import app.engine.EngineMessenger
import app.news.NewsBinding
import app.news.PromoNewsBindingImpl
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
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
import testing.connectNetwork

/** Auto news (ZenmeViaImpl) loads, tells the engine it is ready, opens and reloads after closing. */
@RunWith(RobolectricTestRunner::class)
class AutoNewsTest {

    /**
     * A log shared by every proxy: "Type.method" for each call, or "method data" for engine
     * messages.
     */
    private val calls = mutableListOf<String>()

    /**
     * Implements interface T with java.lang.reflect.Proxy; answer may supply a return value from
     * the method name and arguments.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            val a = args ?: emptyArray()
            // The second and third arguments of sendMessage are the method name and the data, so
            // an engine message is logged as, for example, "SetNewsReady true".
            calls += if (m.name == "sendMessage") "${a[1]} ${a[2]}" else "${T::class.simpleName}.${m.name}"
            // A null from answer becomes false for primitive boolean returns, since Proxy cannot
            // unbox null into a boolean and would throw.
            answer(m.name, a) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Polls for up to ten seconds of real time, running whatever the main looper has queued on
     * each round; at the deadline it returns quietly and the next assertion reports the failure.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun autoNewsLoadsOpensAndReloadsAfterClosing() {
        val application = RuntimeEnvironment.getApplication()
        connectNetwork(application)
        val services = ApplicationComponent(MiscUtils(), application, application)
        // Seeds the storage cache with a config timestamped 1 before the remote config repository
        // starts.
        runBlocking { services.storageCacheFactory.get().save("""{"timestamp":1}""") }
        services.remoteConfigRepositoryProvider.get().start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mainThread = Handler(Looper.getMainLooper())
        // The ads SDK has auto news (no manual news) and loads it on the first session; shown, it is closed.
        val sdk = proxy<ads6.AdsApi> { name, args ->
            when (name) {
                "zenmeViaEnabled", "isLoadOnFirstSession" -> true
                "talbeVioEnabled" -> false
                "loadZenmeVia" -> mainThread.post { (args[1] as AdUnitsObserver).onLoaded(AdUnits.DEFAULT_AUTO_NEWS) }
                "showZenmeVia" -> (args[1] as AdEventListener).run {
                    // The ad reports itself as a house ad and then becomes invisible, which plays
                    // out a show followed by a close.
                    onMetadata(AdUnits.DEFAULT_AUTO_NEWS, "house", emptyMap())
                    onVisibilityChanged(AdUnits.DEFAULT_AUTO_NEWS, "house", false)
                }
                else -> Unit
            }
        }
        // As adsdi.AdsComponent builds the two news formats.
        val preferences = DoubleCheck.lazy<android.content.SharedPreferences> {
            // Lazy and cached: the file named after the package plus "_preferences" is opened only
            // on the first get.
            activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE)
        }
        val zenmeVia = ZenmeViaImpl(ZenmeViaPreferences(preferences))
        val talbeVio = TalbeVioImpl()
        // InitParams takes the activity and the SDK through lambdas, so both news formats reach
        // the same proxy.
        val params = InitParams({ activity }, services, activity.lifecycle, { sdk })
        zenmeVia.setUp(params)
        talbeVio.setUp(params)
        // Collaborators this flow does not use are bare proxies or null; any calls they receive
        // still land in calls.
        val ads = AdsImpl(
            proxy(), proxy(), null, null, proxy(), null, zenmeVia, talbeVio, proxy(), proxy(), proxy(),
            proxy(), sdk, activity, services.appStateReporterProvider.get(), activity.lifecycle, services.config,
        )
        val news = PromoNewsBindingImpl(proxy<EngineMessenger>(), proxy<NewsBinding>(), ads,
            proxy<Billing> { name, _ -> if (name == "isPaidUser") false else null },
            services.connectivityObserverProvider.get(), services.eventBus)

        news.initNews()
        // Waits on the engine message rather than a fixed delay, because onLoaded arrives only on
        // a later main-looper pass.
        await { "SetNewsReady true" in calls }
        // Manual news is off in the SDK, so the legacy news manager starts as well.
        assertTrue("NewsBinding.initNews" in calls)

        // Cleared so that the order checked below covers only what opening the news caused.
        calls.clear()
        news.openZenmeVia()
        // Opening loads and shows the ad; closing it loads the next one, which the engine hears is ready.
        val steps = { calls.filter { it == "AdsApi.loadZenmeVia" || it == "AdsApi.showZenmeVia" || it.startsWith("SetNewsReady") } }
        // Waits for at least four steps, since the reload after closing comes on a later loop.
        await { steps().size >= 4 }
        assertEquals(listOf("AdsApi.loadZenmeVia", "AdsApi.showZenmeVia", "AdsApi.loadZenmeVia", "SetNewsReady true"), steps())
        // Showing moves the session to the cross-promo scene.
        assertEquals(Session.Scene.CrossPromoDsp, services.session.scene)
        // A show stores its time under LAST_SHOW_KEY; the 0 default makes a missing entry fail
        // this check.
        assertTrue(preferences.get().getLong(ZenmeViaPreferences.LAST_SHOW_KEY, 0L) > 0L)
    }
}
