/*
 * Drives the billing binding the way the engine does and checks what it sends back. Engine
 * messages are collected as method and data pairs, and each test waits on the main looper until
 * the expected message arrives. start builds the graph in a fixed order: backend first, then the
 * application component, cleared preferences, a signed-in activity and the loaded billing, and
 * finally the binding that wraps them. stop resets the paid flag and the swapped statics. Store
 * data is loaded before startBuying, and whether a purchase completes or fails follows the channel
 * SDK's paid flag.
 */
package app.billing

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.billing.core.SettingsProvider
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.engine.EngineMessenger
import app.factory2.EngineBillingBinding
import backend.BackendServer
import cn.uc.gamesdk.UCGameSdk
import com.ixtenix.felis.authentication.AuthenticationProvider
import com.ixtenix.felis.billing.api.Billing
import dranenia.BillingProvider
import kotlinx.coroutines.Dispatchers
import logging.MiscUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.GraphStatics
import testing.navigationActivity
import zenvario.DefaultZenvaRio

/**
 * The billing jobs as the engine calls them through EngineBillingBinding: the China billing that
 * BillingProvider loads from its services file, signed in through the channel SDK stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {

    /**
     * Every message the binding sends, kept in order. Both the writer and sent lock the list, so a
     * send from another thread never interleaves with a read.
     */
    private val messages = mutableListOf<Pair<String, String>>()
    private val engine = object : EngineMessenger {
        override fun sendMessage(objectName: String, methodName: String, data: String) {
            synchronized(messages) { messages += methodName to data }
        }
        override fun onLoaded() = Unit
        override fun onStarted() = Unit
    }
    private lateinit var activity: FragmentActivity
    private lateinit var billing: Billing
    private lateinit var binding: EngineBillingBinding
    /**
     * Holds the graph statics that start replaces; stop restores them after each test.
     */
    private val statics = GraphStatics()

    @Before
    fun start() {
        BackendServer.start()
        // The application's services as FelisInitProvider builds them, for this test's application.
        val application = RuntimeEnvironment.getApplication()
        // Installs a component built for this test's application through statics, so stop can put
        // the previous one back.
        statics.set(ApplicationComponent(MiscUtils(), application, application))
        // Preferences outlive a test's application in this process: each test starts as a fresh install.
        application.getSharedPreferences("FelisBillingCore", 0).edit().clear().commit()
        val controller = navigationActivity()
        activity = controller.get()
        AuthenticationProvider.load(activity.application)
        AuthenticationProvider.signIn(activity)
        // The billing graph lives as long as the process; each test's application gets its own.
        SettingsProvider.instance = null
        com.ixtenix.felis.billing.api.BillingProvider.load(activity.application)
        billing = BillingProvider.SingletonHolder.INSTANCE.get()
        val services = AppServices.instance
        binding = EngineBillingBinding(
            activity.lifecycle, activity, activity.lifecycleScope, billing, engine,
            services.accountStore, DefaultZenvaRio, Dispatchers.Main, services.storage,
        )
        // With a condition that is already true, this idles the main looper exactly once. The
        // first round idles, the check passes and the loop returns, which flushes the work the
        // setup posted.
        idleUntil { true }
    }

    @After
    fun stop() {
        // Purchases default to unpaid, so resetting the flag keeps a paid test from making the
        // next test's purchases succeed.
        UCGameSdk.defaultSdk().setPayPaid(false)
        statics.restore()
    }

    /**
     * Runs up to 200 rounds of idling the main looper and checking, with a 20 ms sleep between
     * rounds, about 4 s in all. On timeout it returns quietly, and the assertions that follow
     * report the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /**
     * Returns the data of every message sent under that method name, oldest first, as a new list
     * that later sends do not change.
     */
    private fun sent(method: String) = synchronized(messages) { messages.filter { it.first == method }.map { it.second } }

    @Test
    fun storeDataLoadsTheProductsOfIapCfg() {
        // Only products the billing knows come back: the expected data names iap1 at price 6.0 and
        // leaves the second id out.
        binding.startLoadingStoreDataWithType("""[{"id":"com.example.iap1","type":"Consumable"},{"id":"com.example.none","type":"Consumable"}]""")
        idleUntil { sent("_OnStoreDataLoad").isNotEmpty() }

        val data = sent("_OnStoreDataLoad").single()
        assertTrue(data, data.contains("\"iapId\":\"com.example.iap1\"") && data.contains("\"price\":6.0"))
        assertTrue(data, !data.contains("com.example.none"))
    }

    @Test
    fun purchaseIsUnpaidUnlessTheChannelSdkIsSetPaid() {
        binding.startLoadingStoreDataWithType("""[{"id":"com.example.iap1","type":"Consumable"},{"id":"com.example.iap2","type":"Consumable"}]""")
        idleUntil { sent("_OnStoreDataLoad").isNotEmpty() }

        // While the channel SDK is unpaid, the purchase fails. The failure is reported as a map
        // from product id to FAILURE, and no completion is sent.
        binding.startBuying("com.example.iap1")
        idleUntil { sent("_OnBuyFail").isNotEmpty() }
        assertEquals(listOf("""{"com.example.iap1":"FAILURE"}"""), sent("_OnBuyFail"))
        assertTrue(sent("_OnBuyComplete").isEmpty())

        // Paid from here on. A different product is bought, so the completion checked below can
        // only come from this purchase.
        UCGameSdk.defaultSdk().setPayPaid(true)
        binding.startBuying("com.example.iap2")
        idleUntil { sent("_OnBuyComplete").isNotEmpty() }
        val complete = sent("_OnBuyComplete").single()
        assertTrue(complete, complete.contains("\"iapId\":\"com.example.iap2\"") && complete.contains("\"price\":30.0"))
    }

    @Test
    fun aCompletedPurchaseMakesThePaidUser() {
        binding.startLoadingStoreDataWithType("""[{"id":"com.example.iap3","type":"NonConsumable"}]""")
        idleUntil { sent("_OnStoreDataLoad").isNotEmpty() }
        // No one is a paid user before a purchase. The completed purchase below flips the status,
        // which is sent as the string true.
        assertFalse(binding.isPaidUser())

        UCGameSdk.defaultSdk().setPayPaid(true)
        binding.startBuying("com.example.iap3")
        idleUntil { sent("_OnPaidUserStatusChanged").isNotEmpty() }
        assertEquals(listOf("true"), sent("_OnPaidUserStatusChanged"))
        assertTrue(binding.isPaidUser())
    }
}
