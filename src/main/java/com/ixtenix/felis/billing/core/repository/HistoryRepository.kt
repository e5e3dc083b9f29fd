/*
 * Keeps a local, newest-first purchase history of at most 100 entries as one JSON list in
 * SharedPreferences, and merges it with records loaded through the billing SDK. Adds and removes
 * read, change and write back that list under a mutex on the storage dispatcher, so concurrent
 * calls don't overwrite each other's changes. Reads return stored entries first, then any SDK
 * records whose product id and purchase token match no stored entry.
 */
package com.ixtenix.felis.billing.core.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import app.billing.SuccessCallbackAdapter
import app.billing.TaskRunner
import valmevex.InAppPurchaseMapping
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.networking.JsonSerializer
import app.billing2.PurchaseHistoryRecord
import app.billing3.loadHistoryFromBillingSdk

class HistoryRepository(
    private val jsonParser: JsonSerializer,
    private val serviceConnection: TaskRunner,
    private val cloudPreferences: Provider<SharedPreferences>,
    internal val storageDispatcher: CoroutineDispatcher
) {
    /**
     * Guards every read-modify-write of the stored list; the SDK fetch in
     * getPurchaseHistoryRecords runs outside it.
     */
    private val mutex = Mutex()

    /**
     * While this is null, getHistoryFromBillingSdk yields an empty list, so reads return only
     * stored entries.
     */
    internal var historyDataSource: SuccessCallbackAdapter? = null

    @JsonClass(generateAdapter = true)
    data class PrefsEntry(
        @Json(name = "iap")
        val product: InAppProductDetails,
        @Json(name = "p")
        val purchase: Purchase
    )

    suspend fun getPurchaseHistoryRecords(): List<PurchaseHistoryRecord> = withContext(storageDispatcher) {
        val result = mutableListOf<PurchaseHistoryRecord>()
        /**
         * Only the prefs read is locked, so the list is a snapshot and an add that finishes after
         * this line is not reflected.
         */
        val history = mutex.withLock { getHistoryFromPrefs() }
        if (history.isNotEmpty()) {
            val mapped = history.map {
                // Stored purchases are converted with the mapping's second argument set to true,
                // while SDK records are used as loaded.
                PurchaseHistoryRecord(
                    product = it.product,
                    purchase = InAppPurchaseMapping.toInAppPurchase(
                        it.purchase,
                        true
                    )
                )
            }
            result.addAll(mapped)
        }

        // Fetch from API and filter out overlaps
        val receivedHistoryRecords = filterOverlaps(
            original = result,
            additional = getHistoryFromBillingSdk()
        )

        result.addAll(receivedHistoryRecords)

        result
    }

    /**
     * Keeps the additional records that share both product id and token with no record in
     * original. Example: original holds (A, t1) and additional holds (A, t1) and (A, t2), so the
     * result is only (A, t2); duplicates within additional are kept.
     */
    private fun filterOverlaps(
        original: List<PurchaseHistoryRecord>,
        additional: List<PurchaseHistoryRecord>
    ) = additional.filter { add ->
        !original.any {
            it.product.id == add.product.id &&
                    it.purchase.token == add.purchase.token
        }
    }

    suspend fun addPurchaseHistoryRecord(
        inputDetails: InAppProductDetails,
        inputPurchase: Purchase
    ) {
        withContext(storageDispatcher) {
            mutex.withLock {
                val history = getHistoryFromPrefs()
                val newHistory = history.toMutableList()
                // An existing entry with the same product id and token makes the call a no-op, and
                // nothing is written.
                newHistory.find {
                    it.product.id == inputDetails.id && it.purchase.token == inputPurchase.token
                }
                    ?.let { /* if found - do nothing (no update) */ }
                    ?: with(PrefsEntry(product = inputDetails, purchase = inputPurchase.copy(custom = null))) {
                        // New entries go to the front with custom cleared; with 100 stored, adding
                        // gives 101 and the oldest, last entry is dropped, leaving 100.
                        newHistory.add(0, this)
                        if (newHistory.size > 100) {
                            newHistory.removeAt(newHistory.lastIndex)
                        }

                        saveHistoryToPrefs(newHistory)
                    }
            }
        }
    }

    suspend fun removePurchaseHistoryRecord(
        inputDetails: InAppProductDetails,
        inputPurchase: Purchase
    ) {
        withContext(storageDispatcher) {
            mutex.withLock {
                val history = getHistoryFromPrefs()
                val newHistory = history.toMutableList()
                // removeAll is true only if a match was removed, so an unknown record causes no
                // write.
                if (newHistory.removeAll { it.product.id == inputDetails.id && it.purchase.token == inputPurchase.token }) {
                    saveHistoryToPrefs(newHistory)
                }
            }
        }
    }

    private suspend fun getHistoryFromBillingSdk(): List<PurchaseHistoryRecord> =
        serviceConnection.runWithResult { historyDataSource?.let { loadHistoryFromBillingSdk() }.orEmpty() }

    // Unparsable stored history is treated as empty
    private suspend fun getHistoryFromPrefs(): List<PrefsEntry> = withContext(storageDispatcher) {
        // A missing key, a null parse result and a JsonSerializationException all give an empty
        // list, so an unreadable value is replaced on the next add.
        val json = cloudPreferences.get().getString(KEY_HISTORY, null) ?: return@withContext emptyList()
        try {
            @Suppress("UNCHECKED_CAST")
            jsonParser.deserializeAs(historyType, json) as List<PrefsEntry>? ?: emptyList()
        } catch (e: JsonSerializer.JsonSerializationException) {
            emptyList()
        }
    }

    private suspend fun saveHistoryToPrefs(history: List<PrefsEntry>) {
        withContext(storageDispatcher) {
            // commit = true writes synchronously instead of through apply, and it runs on the
            // storage dispatcher so the caller's thread isn't blocked.
            cloudPreferences.get().edit(commit = true) {
                putString(KEY_HISTORY, jsonParser.serializeAs(historyType, history))
            }
        }
    }

    companion object {
        private const val KEY_HISTORY = "HistoryRepository.history"
        private val historyType = Types.newParameterizedType(List::class.java, PrefsEntry::class.java)
    }
}
