/*
 * Checks which compliance results RegulationEvaluatorProvider's evaluator gives for a stored
 * regulation config and saved preference values. The fields wire a real preference provider and a
 * file-backed persistence controller. Both share one Moshi parser and run on
 * Dispatchers.Unconfined, so writes happen on the calling thread. Each test saves preferences,
 * stores a config with store, and calls createEvaluator again after every change to see its
 * effect.
 */
package compliance

import android.content.Context
import app.advertisingid.AdvertisingIdInfoManager
import app.advertisingid.AdvertisingIdRetrieverFactory
import app.callbacks.ComplianceSettingsRepository
import app.config3.InitConfig
import app.evaluator.EvaluatorFactory
import checker.PrivateDataChecker
import com.a11.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import compliance.ComplianceCheckResult.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RegulationEvaluatorProviderTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Kotlin runs initializers in declaration order, so this clearing happens after context is set
     * and before the providers below are built on these files.
     */
    init {
        // The preference files outlive one test in this JVM: each test starts from a fresh install.
        for (name in listOf("com.a11.compliance.prefs", "com.a11.compliance.prefs_private")) {
            // commit() writes synchronously, so the files are empty before any provider reads
            // them.
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
        }
        File(context.filesDir, "compliance.json").delete()
    }

    /**
     * Unconfined starts coroutines on the caller's thread, running them up to their first
     * suspension before launch returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val jsonParser = JsonParserImpl { Moshi.Builder().add(DynamicJsonAdapter).build() }
    private val prefs = SharedPreferencesDataProvider(context, SharedPreferenceMigrator, jsonParser, scope, Dispatchers.Unconfined)
    private val persistence = PersistenceDataControllerImpl(
        ConfigFileStorage(File(context.filesDir, "compliance.json"), jsonParser), prefs, jsonParser, scope, Dispatchers.Unconfined,
    )
    /**
     * The uid "uid" and language "en" come from here, and analytics is off by default.
     */
    private val settings = ComplianceSettingsRepository(InitConfig("uid", null, null, "en", analyticsEnabledByDefault = false))
    private val provider = RegulationEvaluatorProvider(
        settings,
        AdvertisingIdInfoManager(context, AdvertisingIdRetrieverFactory(settings), scope, Dispatchers.Unconfined, Dispatchers.Unconfined),
        persistence, prefs, EvaluatorFactory,
    )

    /**
     * runBlocking makes the config write finish before store returns. With checks left at null,
     * the config carries no compliance checks.
     */
    private fun store(regulation: Regulations, checks: List<ComplianceCheck>? = null) {
        runBlocking { persistence.persistComplianceModuleConfig(ComplianceModuleConfig(regulations = regulation, complianceChecks = checks)) }
    }

    /**
     * No compliance mode is saved here, so analytics is blocked with REMOTE_PROTECTED_MODE_ACTIVE
     * even with GDPR stored, while in-app purchases still pass.
     */
    @Test
    fun protectedModeBlocksDataUsesWhateverTheStoredRegulation() {
        store(Regulations.GDPR)
        assertEquals(ComplianceCheckResult(false, Status.REMOTE_PROTECTED_MODE_ACTIVE), provider.createEvaluator().checkAnalytics(null))
        assertTrue(provider.createEvaluator().checkInAppPurchases().passed)
    }

    @Test
    fun piplNeedsTheStoredConsentAndKeepsIabDataPrivate() {
        // Saving UNPROTECTED lifts protected mode, so the stored PIPL regulation decides the
        // results.
        prefs.saveValue("UNPROTECTED", "O7ComplianceEvent_ComplianceMode")
        store(Regulations.PIPL)
        val before = provider.createEvaluator()
        assertTrue(before is PrivateDataChecker)
        assertEquals(ComplianceCheckResult(false, Status.APP_CONSENT_NOT_GIVEN), before.checkAnalytics(null))

        // Once consent is saved as passed, a newly created evaluator lets analytics and crash
        // reporting through.
        prefs.saveValue(true, "O7Compliance_IsPrivacyConsentPassed")
        assertTrue(provider.createEvaluator().checkAnalytics(null).passed)
        assertTrue(provider.createEvaluator().checkCrashReporting().passed)
    }

    @Test
    fun coppaAgeCheckFromTheConfigGuardsChatAndPersonalizedAds() {
        prefs.saveValue("UNPROTECTED", "O7ComplianceEvent_ComplianceMode")
        prefs.saveValue(false, "O7Compliance_CachedLimitAdTrackingEnabled")
        // The config's age-limit check uses an AGE evaluator with limit 13.
        store(Regulations.COPPA, listOf(ComplianceCheck(ComplianceChecks.AGE_LIMIT_PASSED, listOf(EvaluatorInfo(Evaluators.AGE, 13)))))
        // Birth years are set relative to the current year, so the computed ages stay the same
        // whenever the test runs.
        val year = Calendar.getInstance().get(Calendar.YEAR)

        // Age 8 is under the limit of 13, so chat fails with
        // COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED.
        prefs.saveValue(year - 8, "O7Compliance_BirthYear")
        val child = provider.createEvaluator()
        assertEquals(ComplianceCheckResult(false, Status.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED), child.checkChat())
        assertEquals(false, child.checkPersonalizedAds(null).passed)
        // Analytics still passes for the child, so the age check here affects chat and
        // personalized ads but not analytics.
        assertTrue(child.checkAnalytics(null).passed)

        // Age 30 clears the limit of 13, and with limit ad tracking saved as false, chat and
        // personalized ads both pass.
        prefs.saveValue(year - 30, "O7Compliance_BirthYear")
        assertTrue(provider.createEvaluator().checkChat().passed)
        assertTrue(provider.createEvaluator().checkPersonalizedAds(null).passed)
    }

    @Test
    fun aDecimalNumberIsStoredAndListedAmongAllPreferences() {
        // Numbers parsed from the page's JSON arrive as Double.
        prefs.saveValue(0.5, "O7Compliance_Score")
        // The Double comes back as Float 0.5f, which is exact for 0.5.
        assertEquals(0.5f, prefs.getAllPreferences()["O7Compliance_Score"])
    }
}
