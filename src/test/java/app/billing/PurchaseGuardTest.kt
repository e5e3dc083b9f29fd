/*
 * Feeds purchase results straight to the listeners that ProductSessionFactory registers on the
 * notifier, then reads the guard's total from the shared preferences file. The factory is built
 * before any result is sent, because building it is what puts the listeners there. The Unconfined
 * scope runs everything on the test thread.
 */
package app.billing

import android.content.Context
import app.billing2.PurchaseImpl
import app.billing2.StoreIapProductImpl
import billing2.PurchaseFlow
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import dagger.internal.DoubleCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * PurchaseGuard's counter as the billing graph builds it (ProductSessionFactory): each completed
 * purchase that is not yet confirmed adds its price to the wasted total.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseGuardTest {

    /**
     * A purchased transaction for the same product. price sets both the displayed string and the
     * numeric price, which may be null.
     */
    private fun transaction(price: Double?, confirmed: Boolean) = PurchaseFlow.Transaction(
        StoreIapProductImpl("com.example.iap1", InAppProduct.InAppProductType.Consumable, "¥$price", price, null, null, "CNY", null),
        PurchaseImpl(Purchase.State.Purchased, null, confirmed, false, "t-1", null),
    )

    @Test
    fun unconfirmedPurchasesAddTheirPriceToTheWastedTotal() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FelisBillingCore", Context.MODE_PRIVATE)
        // Robolectric keeps the preferences of an earlier test in this process.
        prefs.edit().clear().commit()
        val notifier = PurchaseNotifier2(CoroutineScope(Dispatchers.Unconfined))
        ProductSessionFactory(
            DoubleCheck.provider(javax.inject.Provider { notifier }),
            DoubleCheck.provider(javax.inject.Provider { prefs }),
        ).get()

        // Worked total: 6.0 unconfirmed counts, 30.0 confirmed is skipped, null has no price to
        // add, and 1.5 counts, so 6.0 + 1.5 = 7.5.
        listOf(transaction(6.0, confirmed = false), transaction(30.0, confirmed = true), transaction(null, confirmed = false),
            transaction(1.5, confirmed = false)).forEach { result ->
            notifier.purchaseListeners.forEach { it.onPurchaseResult(result) }
        }
        // A cancelled flow is not a transaction, so it leaves the total alone.
        notifier.purchaseListeners.forEach { it.onPurchaseResult(PurchaseFlow.Cancelled(InAppProductImpl("com.example.iap2", InAppProduct.InAppProductType.NonConsumable))) }

        // The total is stored as a float, so it is compared within a tolerance.
        assertEquals(7.5f, prefs.getFloat("PurchaseGuard.wasted", 0f), 0.001f)
    }
}
