package app.billing

import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.billing.core.SettingsProvider
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.context4.SignatureMagic
import app.context4.Signer
import app.engine.EngineMessenger
import app.factory2.EngineBillingBinding
import backend.BackendServer
import backend.ReceiptsRoute
import billing2.PurchaseFlow
import cn.uc.gamesdk.UCGameSdk
import com.ixtenix.felis.authentication.AuthenticationProvider
import com.ixtenix.felis.billing.api.Billing
import dagger.internal.DoubleCheck
import dranenia.BillingProvider
import felis.start.ProcessStartRunner
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import testing.connectNetwork
import testing.navigationActivity
import zenvario.DefaultZenvaRio

/**
 * Verification and consumption as the program schedules them: from the process start (WorkManager
 * initialized by the manifest's startup provider), the verification worker posts the receipt to the
 * backend stand-in, and the engine's confirmPurchaseProcessed runs the confirmation worker.
 */
@RunWith(ProcessStartRunner::class)
class PurchaseVerificationTest {

    private val messages = CopyOnWriteArrayList<String>()
    private val flows = CopyOnWriteArrayList<PurchaseFlow>()

    /**
     * Runs the main looper, its clock moving [step] at a time, until [condition] holds (40 s at most).
     * WorkManager times its delayed work by the wall clock, so this waits in real time too.
     */
    private fun runUntil(step: Duration = Duration.ZERO, condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(100)
        }
    }

    @Test
    fun aPaidPurchaseIsVerifiedByTheBackendThenConsumedOnTheStore() {
        // The build's signature magics are empty resources, so the app's signer refuses: the
        // graph signs the remote config and receipt requests with a test signer instead.
        val signer = (AppServices.instance as ApplicationComponent).signerProvider
        DoubleCheck::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .set(signer, object : Signer {
                override fun sign(type: SignatureMagic, uid: String, timestamp: Long) = "signed-$uid-$timestamp"
            })
        // A device up for a while (the app reads its connectivity again after 20 s), online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        connectNetwork(RuntimeEnvironment.getApplication())
        val activity = navigationActivity().get()
        AuthenticationProvider.load(activity.application)
        AuthenticationProvider.signIn(activity)
        val billing = BillingProvider.SingletonHolder.INSTANCE.get()
        billing.addPurchaseListener(object : Billing.PurchaseListener {
            override fun onPurchaseResult(purchase: PurchaseFlow) {
                flows += purchase
            }
        })
        val engine = object : EngineMessenger {
            override fun sendMessage(objectName: String, methodName: String, data: String) {
                messages += methodName
            }
            override fun onLoaded() = Unit
            override fun onStarted() = Unit
        }
        val services = AppServices.instance
        val binding = EngineBillingBinding(
            activity.lifecycle, activity, activity.lifecycleScope, billing, engine,
            services.accountStore, DefaultZenvaRio, Dispatchers.Main, services.storage,
        )
        binding.startLoadingStoreDataWithType("""[{"id":"com.example.iap1","type":"Consumable"}]""")
        runUntil { "_OnStoreDataLoad" in messages }
        ReceiptsRoute.verified = true
        UCGameSdk.defaultSdk().setPayPaid(true)
        binding.startBuying("com.example.iap1")
        runUntil { "_OnBuyComplete" in messages }

        // The verification work waits 11 s for its start, then posts the receipt.
        runUntil(Duration.ofMillis(500)) { flows.any { it is PurchaseFlow.Consumed } }
        assertEquals(1, BackendServer.requests("/rest/receipts/v2/users").size)
        val verified = flows.filterIsInstance<PurchaseFlow.Consumed>().single()
        assertTrue(verified.receipt!!.verificationData!!.isValid)

        binding.confirmPurchaseProcessed("com.example.iap1")
        runUntil(Duration.ofMillis(500)) { flows.any { it is PurchaseFlow.Acknowledged } }
        assertEquals("com.example.iap1", flows.filterIsInstance<PurchaseFlow.Acknowledged>().single().product!!.id)
        // A verified consumable is deleted once confirmed on the store.
        val purchases = SettingsProvider.instance!!.paidUserRepositoryProvider.get()
        runUntil { runBlocking { purchases.restorePurchases() }.isEmpty() }
        assertTrue(runBlocking { purchases.restorePurchases() }.isEmpty())
    }
}
