package app.billing

import android.content.SharedPreferences
import app.util4.addSynchronized
import billing2.PurchaseFlow
import com.ixtenix.felis.billing.api.Billing
import javax.inject.Inject
import javax.inject.Provider

/**
 * Tracks the accumulated "wastage".
 *
 * It listens for successful purchase events that were not consumed and sums their prices,
 * storing the accumulated value in the shared preferences.
 */
class PurchaseGuard @Inject constructor(
    purchaseNotifier: PurchaseNotifier2,
    sharedPreferencesInject: Provider<SharedPreferences>
) : PurchaseListenerComponent {

    /**
     * Resolved lazily, so preferences are only fetched when the first unconsumed purchase is
     * counted.
     */
    private val sharedPreferences by lazy { sharedPreferencesInject.get() }

    /**
     * Purchases with a null price add nothing.
     */
    private val pgListener = Billing.PurchaseListener { result: PurchaseFlow ->
        if (result is PurchaseFlow.Transaction) {
            if (result.receipt?.isConfirmed == false) {
                // Only purchases that were not consumed are counted
                result.product2?.price?.let { incrementWaste(it) }
            }
        }
    }

    private fun incrementWaste(priceIncrement: Double) {

        // A stored total of 1.5 plus a price of 0.99 gives 2.49, kept as a Float.
        sharedPreferences.edit().apply {

            putFloat(
                KEY_WASTED,
                sharedPreferences.getFloat(KEY_WASTED, 0f) + priceIncrement.toFloat()
            )

            // apply() writes asynchronously.
            apply()
        }
    }

    init {
        purchaseNotifier.purchaseListeners.addSynchronized(pgListener)
    }

    companion object {
        private const val KEY_WASTED = "PurchaseGuard.wasted"
    }
}
