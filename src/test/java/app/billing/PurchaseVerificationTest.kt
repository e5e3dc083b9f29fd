package app.billing

import android.os.Looper
import app.billing.core.SettingsProvider
import backend.BackendServer
import backend.ReceiptsRoute
import billing2.PurchaseFlow
import cn.uc.gamesdk.UCGameSdk
import com.ixtenix.felis.billing.api.Billing
import dranenia.BillingProvider
import felis.start.ProcessStartRunner
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import testing.closePostLoadingDialog
import testing.connectNetwork
import testing.delivered
import testing.mainActivity

/**
 * Verification and consumption as the program schedules them: from the process start (WorkManager
 * initialized by the manifest's startup provider), a purchase through MainActivity's
 * getPurchaseManagerWrapper is verified by the verification worker, which posts the receipt to the
 * backend stand-in, and the engine's confirmPurchaseProcessed runs the confirmation worker.
 */
@RunWith(ProcessStartRunner::class)
class PurchaseVerificationTest {

    private val flows = CopyOnWriteArrayList<PurchaseFlow>()

    private fun sent(method: String) = delivered().any { ".$method(" in it }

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
        // A device up for a while (the app reads its connectivity again after 20 s), online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        connectNetwork(RuntimeEnvironment.getApplication())
        val activity = mainActivity().get()
        activity.closePostLoadingDialog()
        BillingProvider.SingletonHolder.INSTANCE.get().addPurchaseListener(object : Billing.PurchaseListener {
            override fun onPurchaseResult(purchase: PurchaseFlow) {
                flows += purchase
            }
        })
        val binding = activity.getPurchaseManagerWrapper()
        binding.startLoadingStoreDataWithType("""[{"id":"com.example.iap1","type":"Consumable"}]""")
        runUntil { sent("_OnStoreDataLoad") }
        ReceiptsRoute.verified = true
        UCGameSdk.defaultSdk().setPayPaid(true)
        binding.startBuying("com.example.iap1")
        runUntil { sent("_OnBuyComplete") }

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
