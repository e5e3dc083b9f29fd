/*
 * Runs IabDataVisibilityUpdater over real compliance preferences and checks where the TCF string
 * ends up. Each update builds a fresh checker proxy, advertising id manager and persistence
 * controller, starts the update, then idles the main looper until a condition on the raw files
 * holds. While the compliance mode is protected, the string moves to the private file and the
 * group key is set to PRIVATE. Once the mode is saved as UNPROTECTED and the checker passes, the
 * string moves back to the public file as PUBLIC.
 */
package app.compliance.state

import android.content.Context
import android.os.Looper
import app.advertisingid.AdvertisingIdInfoManager
import app.advertisingid.AdvertisingIdRetrieverFactory
import app.callbacks.ComplianceSettingsRepository
import app.config3.InitConfig
import checker.PublicDataChecker
import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import compliance.ComplianceCheckResult
import compliance.EvaluatorProvider
import evaluator.Evaluator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.JsonParserImpl
import persistence.PersistenceDataControllerImpl
import storage.ConfigFileStorage
import tortemex.SharedPreferenceMigrator
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class IabDataVisibilityUpdaterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the files are
     * emptied before the data provider below is created over them.
     */
    init {
        // Other tests' compliance preferences stay in this JVM: start from a fresh install.
        for (name in listOf("com.a11.compliance.prefs", "com.a11.compliance.prefs_private")) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
        }
    }

    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val jsonParser = JsonParserImpl { Moshi.Builder().add(DynamicJsonAdapter).build() }
    private val prefs = SharedPreferencesDataProvider(context, SharedPreferenceMigrator, jsonParser, scope, Dispatchers.Unconfined)
    /**
     * Read raw, apart from the provider, to see which file holds each key.
     */
    private val publicFile = context.getSharedPreferences("com.a11.compliance.prefs", Context.MODE_PRIVATE)
    private val privateFile = context.getSharedPreferences("com.a11.compliance.prefs_private", Context.MODE_PRIVATE)

    private fun update(checkerType: Class<*>, done: () -> Boolean) {
        // The proxy implements Evaluator plus the checker interface the update looks for. Every
        // method that returns a check result passes; any other method returns null.
        val checker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Evaluator::class.java, checkerType)) { _, method, _ ->
            if (method.returnType == ComplianceCheckResult::class.java) ComplianceCheckResult(true) else null
        } as Evaluator
        val settings = ComplianceSettingsRepository(InitConfig("uid", null, null, "en", analyticsEnabledByDefault = false))
        val advertisingId = AdvertisingIdInfoManager(context, AdvertisingIdRetrieverFactory(settings), scope, Dispatchers.Unconfined, Dispatchers.Unconfined)
        val persistence = PersistenceDataControllerImpl(
            ConfigFileStorage(File(context.filesDir, "compliance.json"), jsonParser), prefs, jsonParser, scope, Dispatchers.Unconfined,
        )
        IabDataVisibilityUpdater(advertisingId, object : EvaluatorProvider {
            override fun createEvaluator() = checker
        }, prefs, persistence).update()
        // The update runs on Dispatchers.Default and moves the data on the main thread.
        val deadline = System.currentTimeMillis() + 5000
        // Waits at most 5 s. On timeout it returns, and the assertions report what was left in the
        // files.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun tcfDataIsPrivateWhileProtectedAndFollowsAPublicCheckerOnceUnprotected() {
        prefs.saveValue("CPtcString", "IABTCF_TCString")
        // Starts protected, since the mode was never saved; the wait ends once the key has left
        // the public file.
        update(PublicDataChecker::class.java) { !publicFile.contains("IABTCF_TCString") }

        assertEquals("CPtcString", privateFile.getString("IABTCF_TCString", null))
        assertEquals("PRIVATE", publicFile.getString("IABTCF-GROUP_KEY", null))

        prefs.saveValue("UNPROTECTED", "O7ComplianceEvent_ComplianceMode")
        // Same checker, but now the mode reads unprotected, so the wait ends when the key is back
        // in the public file.
        update(PublicDataChecker::class.java) { publicFile.contains("IABTCF_TCString") }

        assertFalse(privateFile.contains("IABTCF_TCString"))
        assertEquals("PUBLIC", publicFile.getString("IABTCF-GROUP_KEY", null))
    }
}
