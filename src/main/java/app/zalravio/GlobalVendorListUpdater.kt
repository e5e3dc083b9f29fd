/*
 * Runs as the SECOND update part, typed GLOBAL_VENDOR_LIST, and only while the stored vendor list
 * has no version. Once a parsed list is stored, later updates skip this updater. The fetch goes
 * through GlobalVendorListFetchLambda, which is given this updater. Parsing runs in the caller's
 * context, and only the write moves to the storage dispatcher.
 */
package app.zalravio

import android.content.Context
import app.analytics.EventChannel
import app.analytics.UpdateResult
import app.analytics.UpdaterType
import app.compliance.model.UpdateState
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import persistence.JsonParser
import persistence.PersistenceDataController

/**
 * Second part of a state update: fetches the IAB global vendor list the consent page shows, once,
 * and stores it with the compliance module data.
 */
internal class GlobalVendorListUpdater(
    analytics: EventChannel,
    val networkingService: NetworkingService,
    sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController,
    private val jsonParser: JsonParser,
    private val storageDispatcher: CoroutineDispatcher,
    @Suppress("unused") private val context: Context,
) : StateUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {

    /** Path of the vendor list on the app's backend. */
    val remoteGvlUrl: String? = "compliance/vendor-list"

    override fun getUpdatePeriod(): UpdatePart = UpdatePart.SECOND

    override fun getUpdaterType(): UpdaterType = UpdaterType.GLOBAL_VENDOR_LIST

    /**
     * A stored list with any version counts as present, and nothing here refreshes it afterwards.
     */
    override suspend fun shouldUpdateState(state: UpdateState): Boolean =
        persistenceDataController.getGlobalVendorList().vendorListVersion == null

    override suspend fun doUpdate(state: UpdateState): UpdateResult {
        val json = GlobalVendorListFetchLambda(this)().bufferedReader().use { it.readText() }
        // An unparsable body returns LOCAL and stores nothing, so the next state update tries
        // again.
        val list = jsonParser.fromJson(GlobalVendorList::class.java, json) ?: return UpdateResult.LOCAL
        // Only the persistence write runs on storageDispatcher. The caller resumes after it
        // completes, and then REMOTE is returned.
        withContext(storageDispatcher) { persistenceDataController.persistGlobalVendorList(list) }
        return UpdateResult.REMOTE
    }
}
