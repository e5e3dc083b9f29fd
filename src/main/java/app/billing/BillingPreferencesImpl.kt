/*
 * Keeps one pending product id with its payload, plus a flag marking that paid-user restore
 * finished, in lazily obtained SharedPreferences. The id and payload methods are synchronized so
 * the pair is written, cleared and read as a unit, while the flag methods are suspend and run on
 * storageDispatcher.
 */
package app.billing

import android.content.SharedPreferences
import kotlinx.coroutines.withContext

internal class BillingPreferencesImpl(
    internal val prefs: lazyinit.LazyValue<SharedPreferences>,
    private val storageDispatcher: kotlinx.coroutines.CoroutineDispatcher,
) : BillingPreferences {

    @Synchronized
    override fun putString(productId: String, payload: String?) {
        // Both keys go in one edit so the stored id and payload always come from the same call; a
        // null payload removes that key, and apply writes to disk in the background.
        prefs.get().edit()
            .putString("BillingPreferences.productId", productId)
            .putString("BillingPreferences.payload", payload)
            .apply()
    }

    override suspend fun restorePaidUserCompleted() {
        withContext(storageDispatcher) {
            // commit blocks until the write finishes, so it runs on storageDispatcher rather than
            // on the caller's thread.
            prefs.get().edit()
                .putBoolean("BillingPreferences.paidUserRestoreCompleted", true)
                .commit()
        }
    }

    @Synchronized
    override fun clearPendingProduct(productId: String) {
        // Clearing happens only for the product that is stored: with "a" stored,
        // clearPendingProduct("b") leaves both keys in place.
        if (prefs.get().getString("BillingPreferences.productId", null) != productId) {
            return
        }
        prefs.get().edit()
            .remove("BillingPreferences.productId")
            .remove("BillingPreferences.payload")
            .apply()
    }

    override suspend fun isPaidUserRestoreCompleted() = withContext(storageDispatcher) {
        prefs.get().getBoolean("BillingPreferences.paidUserRestoreCompleted", false)
    }

    @Synchronized
    override fun keptReceipt3(productId: String): String? {
        // The payload is returned only for the product it was saved with; any other id, or nothing
        // stored, gives null.
        if (prefs.get().getString("BillingPreferences.productId", null) != productId) {
            return null
        }
        val payload = prefs.get().getString("BillingPreferences.payload", null)
        return payload
    }
}
