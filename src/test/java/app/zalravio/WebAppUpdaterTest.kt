/*
 * Checks how WebAppUpdater chooses between the bundled web app and a remote one listed in the
 * persisted compliance config. Each test stores a config with one collector version and download
 * link, then builds an updater over real prefs and persistence and a networking fake. It calls
 * shouldUpdate and then updateState. It then inspects the recorded fetches, the unpacked files,
 * and the flags and version written to shared preferences.
 */
package app.zalravio

import android.content.Context
import app.analytics.EventChannel
import app.compliance.model.UpdateState
import app.error.HttpMethod
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import persistence.JsonParserImpl
import persistence.PersistenceDataControllerImpl
import storage.ConfigFileStorage
import tortemex.SharedPreferenceMigrator
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class WebAppUpdaterTest {
    /**
     * Robolectric's application gives real files and shared preferences, so the updater writes to
     * disk that the assertions read back.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Unconfined coroutines start at once on the calling thread instead of being queued, so work
     * launched by prefs and persistence is not left waiting on a dispatcher the test never drains.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Prefs and persistence share this parser, built with DynamicJsonAdapter added to Moshi, so a
     * config written by a test is read back in the same form.
     */
    private val jsonParser = JsonParserImpl { Moshi.Builder().add(DynamicJsonAdapter).build() }
    private val prefs = SharedPreferencesDataProvider(context, SharedPreferenceMigrator, jsonParser, scope, Dispatchers.Unconfined)
    private val persistence = PersistenceDataControllerImpl(
        ConfigFileStorage(File(context.filesDir, "compliance.json"), jsonParser), prefs, jsonParser, scope, Dispatchers.Unconfined,
    )
    /**
     * Directory handed to the updater through its Provider; a downloaded archive is unpacked
     * beneath it.
     */
    private val storage = File(context.filesDir, ".compliance")
    /**
     * URLs the networking fake was asked for; JUnit makes a fresh instance per test, so the list
     * starts empty each time.
     */
    private val fetched = mutableListOf<String>()

    private val networking = object : NetworkingService {
        override suspend fun fetch(
            httpMethod: HttpMethod, url: String, bearerToken: String?, headers: Map<String, String>?,
            queryParams: Map<String, String?>?, body: String?,
        ): InputStream {
            // The URL is recorded before answering, so a test can tell whether a download happened
            // at all.
            fetched += url
            // Builds an in-memory zip with one index.html of known text; closing the
            // ZipOutputStream through use writes the archive's directory, without which it could
            // not be read back.
            val zip = ByteArrayOutputStream()
            ZipOutputStream(zip).use {
                it.putNextEntry(ZipEntry("index.html"))
                it.write("<html>remote</html>".toByteArray())
                it.closeEntry()
            }
            return zip.toByteArray().inputStream()
        }
    }

    /**
     * A fresh updater for each test, over the same prefs and persistence the test seeded.
     */
    private fun updater() = WebAppUpdater(context, EventChannel(), jsonParser, networking, prefs, persistence, Provider { storage })

    @Test
    fun newerRemoteWebAppIsDownloadedAndUnpacked() = runBlocking {
        // 4.2.0 is newer than the bundled 4.1.11 in its middle part, so the remote app should be
        // taken.
        persistence.persistComplianceModuleConfig(
            ComplianceModuleConfig(subjectPreferenceCollectors = listOf(SubjectPreferenceCollector("all", "4.2.0", "https://localhost/o7compliance.zip")))
        )
        val updater = updater()
        val state = UpdateState("uid")

        assertTrue(updater.shouldUpdate(state))
        // updateState does the work that shouldUpdate only decided on.
        assertTrue(updater.updateState(1L, state))

        assertEquals(listOf("https://localhost/o7compliance.zip"), fetched)
        // The test expects the archive's entry under a folder named o7compliance inside the
        // storage directory.
        assertEquals("<html>remote</html>", File(storage, "o7compliance/index.html").readText())
        // Three prefs record the outcome: that a remote app exists, its version, and that the web
        // app is ready.
        assertTrue(prefs.getBoolean("O7Compliance_IsRemoteZalraVioAvailable", false))
        assertEquals("4.2.0", prefs.getString("O7Compliance_ZalraVioVersion"))
        assertTrue(prefs.getBoolean("O7Compliance_IsZalraVioReady", false))
    }

    @Test
    fun withoutANewerRemoteTheBundledWebAppIsUsed() = runBlocking {
        // Parts compare as numbers: 4.1.2 against 4.1.11 compares 2 with 11, so the remote is
        // older, where a plain string comparison would rank it newer.
        persistence.persistComplianceModuleConfig(
            ComplianceModuleConfig(subjectPreferenceCollectors = listOf(SubjectPreferenceCollector("all", "4.1.2", "https://localhost/old.zip")))
        )
        val updater = updater()

        assertFalse(updater.shouldUpdate(UpdateState("uid")))
        assertTrue(updater.updateState(1L, UpdateState("uid")))

        assertTrue(fetched.isEmpty())
        assertFalse(prefs.getBoolean("O7Compliance_IsRemoteZalraVioAvailable", true))
        // With no download, the stored version is the bundled one.
        assertEquals("4.1.11", prefs.getString("O7Compliance_ZalraVioVersion"))
    }

    @Test
    fun aRemoteNewerOnlyInItsPatchKeepsTheBundledWebAppReady() = runBlocking {
        // 4.1.12 is above the bundled 4.1.11 only in its last part.
        persistence.persistComplianceModuleConfig(
            ComplianceModuleConfig(subjectPreferenceCollectors = listOf(SubjectPreferenceCollector("all", "4.1.12", "https://localhost/patch.zip")))
        )
        val updater = updater()

        // shouldUpdate still says yes here, yet updateState fetches nothing and the bundled app
        // stays ready.
        assertTrue(updater.shouldUpdate(UpdateState("uid")))
        updater.updateState(1L, UpdateState("uid"))

        assertTrue(fetched.isEmpty())
        assertTrue(prefs.getBoolean("O7Compliance_IsZalraVioReady", false))
    }
}
