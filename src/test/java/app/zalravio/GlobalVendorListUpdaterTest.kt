/*
 * Checks GlobalVendorListUpdater against a fake external networking service. A successful fetch of
 * "compliance/vendor-list" is parsed and stored through the persistence controller, after which no
 * update is due; a failing fetch returns false and leaves nothing stored. All work is given
 * Dispatchers.Unconfined, and JUnit makes a new instance per test, so the fields and the fake are
 * set up fresh for each case.
 */
package app.zalravio

import android.content.Context
import app.analytics.EventChannel
import app.compliance.model.UpdateState
import app.networking2.NetworkingServiceAdapter
import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import persistence.JsonParserImpl
import persistence.PersistenceDataControllerImpl
import storage.ConfigFileStorage
import tortemex.SharedPreferenceMigrator
import java.io.File
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class GlobalVendorListUpdaterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Property initializers and init blocks run in order, so this deletes any gvl.json left from
     * before ahead of the storage built below; otherwise the failure case could read a stored
     * version.
     */
    init {
        File(context.filesDir, "gvl.json").delete()
    }

    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val jsonParser = JsonParserImpl { Moshi.Builder().add(DynamicJsonAdapter).build() }
    private val prefs = SharedPreferencesDataProvider(context, SharedPreferenceMigrator, jsonParser, scope, Dispatchers.Unconfined)
    private val persistence = PersistenceDataControllerImpl(
        ConfigFileStorage(File(context.filesDir, "gvl.json"), jsonParser), prefs, jsonParser, scope, Dispatchers.Unconfined,
    )
    private val paths = mutableListOf<String>()
    /**
     * The default answer carries vendorListVersion 42, which the first test expects to read back;
     * the failure test swaps in a throwing lambda.
     */
    private var answer: () -> String = { """{"vendorListVersion":42,"purposes":{}}""" }

    /** The app's backend as the external networking service serves it. */
    private val backend = object : ExternalNetworkingService {
        override suspend fun fetch(
            method: ExternalNetworkingService.HttpMethod, path: String, jsonBody: String?,
            headers: Map<String, String>, queryParams: Map<String, String>, signatureKey: String?,
        ): InputStream {
            // Each requested path is recorded, so the test can check there was exactly one fetch,
            // to the expected path.
            paths += path
            return answer().byteInputStream()
        }
    }
    private val updater = GlobalVendorListUpdater(
        EventChannel(), NetworkingServiceAdapter(backend), prefs, persistence, jsonParser, Dispatchers.Unconfined, context,
    )
    private val state = UpdateState("uid")

    @Test
    fun vendorListIsFetchedOnceAndStoredWithTheModuleData() = runBlocking {
        // Nothing is stored yet, so an update is due, and the update reports success.
        assertTrue(updater.shouldUpdate(state))
        assertTrue(updater.updateState(1, state))

        assertEquals(listOf("compliance/vendor-list"), paths)
        assertEquals(42, persistence.getGlobalVendorList().vendorListVersion)
        // After the stored version is read back as 42, the same state is expected to need no
        // update.
        assertFalse(updater.shouldUpdate(state))
    }

    @Test
    fun aFailedFetchReportsFailureAndStoresNothing() = runBlocking {
        // The fetch throws a 503 service error on every call.
        answer = { throw ExternalNetworkingService.ServiceException(503, "down") }

        assertFalse(updater.updateState(1, state))
        // Nothing was stored, so the version reads null.
        assertNull(persistence.getGlobalVendorList().vendorListVersion)
        // The failed attempt leaves the update still due.
        assertTrue(updater.shouldUpdate(state))
    }
}
