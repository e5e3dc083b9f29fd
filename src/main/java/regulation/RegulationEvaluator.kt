package regulation

import app.advertisingid.AdvertisingIdInfoManager
import app.evaluator.EvaluatorFactory
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.ComplianceCheckResult
import compliance.ComplianceCheckResult.Status
import evaluator.Evaluator
import persistence.PersistenceDataController
import subject.VendorInfo

/**
 * The checks of one regulation, answered from the stored compliance state: the compliance mode,
 * the app's privacy consent, the cached system ad-tracking limit and the configured compliance
 * checks. [consentRequired] says whether data uses need the user's consent; [ageLimitGuards] whether
 * a failed age limit blocks personalized ads, social features and chat.
 */
internal abstract class RegulationEvaluator(
    @Suppress("unused") private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val persistenceDataController: PersistenceDataController,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val evaluatorFactory: EvaluatorFactory,
    private val consentRequired: Boolean,
    private val ageLimitGuards: Boolean,
) : Evaluator {

    override fun isCheckPassed(check: ComplianceChecks): Boolean? {
        val configured = persistenceDataController.getComplianceModuleConfig().complianceChecks
            ?.firstOrNull { it.id == check } ?: return null
        return configured.evaluators.all {
            evaluatorFactory.provideEvaluator(it.evaluator, sharedPreferencesDataProvider).b(it)
        }
    }

    /** A data use: blocked in protected mode, and without the app consent where one is required. */
    private fun dataUse(): ComplianceCheckResult = when {
        sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.PROTECTED ->
            ComplianceCheckResult(false, Status.REMOTE_PROTECTED_MODE_ACTIVE)
        consentRequired && !sharedPreferencesDataProvider.isPrivacyConsentPassed() ->
            ComplianceCheckResult(false, Status.APP_CONSENT_NOT_GIVEN)
        else -> ComplianceCheckResult(true)
    }

    /** A feature open to children only once the age limit passed, where the regulation says so. */
    private fun ageGuarded(): ComplianceCheckResult =
        if (ageLimitGuards && !getAgeLimitResult().passed) {
            ComplianceCheckResult(false, Status.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED)
        } else {
            ComplianceCheckResult(true)
        }

    override fun getAgeLimitResult(): ComplianceCheckResult =
        if (isCheckPassed(ComplianceChecks.AGE_LIMIT_PASSED) == false) {
            ComplianceCheckResult(false, Status.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED)
        } else {
            ComplianceCheckResult(true)
        }

    override fun getVendorInfo(vendorId: String): VendorInfo = VendorInfo()

    override fun checkAdvertising(vendorId: String?): ComplianceCheckResult = dataUse()

    override fun checkAnalytics(vendorId: String?): ComplianceCheckResult = dataUse()

    override fun checkCrashReporting(): ComplianceCheckResult = dataUse()

    override fun checkRemoteConfig(vendorId: String?): ComplianceCheckResult = ComplianceCheckResult(true)

    override fun checkExternalLinks(): ComplianceCheckResult = ageGuarded()

    override fun checkInAppPurchases(): ComplianceCheckResult = ComplianceCheckResult(true)

    override fun checkPersonalizedAds(vendorId: String?): ComplianceCheckResult {
        val use = dataUse()
        if (!use.passed) return use
        val age = ageGuarded()
        if (!age.passed) return age
        // The system setting is cached by the compliance core whenever the advertising id loads.
        return if (sharedPreferencesDataProvider.getBoolean("O7Compliance_CachedLimitAdTrackingEnabled", true)) {
            ComplianceCheckResult(false, Status.SYSTEM_CONSENT_NOT_GIVEN)
        } else {
            ComplianceCheckResult(true)
        }
    }

    override fun checkSourceVendor(sourceVendorId: String): ComplianceCheckResult = dataUse()

    override fun checkVendor(vendorId: String): ComplianceCheckResult = dataUse()

    override fun checkUserSupport(): ComplianceCheckResult = ComplianceCheckResult(true)

    override fun checkSocialFeatures(): ComplianceCheckResult = ageGuarded()

    override fun checkChat(): ComplianceCheckResult = ageGuarded()

    override fun evaluateSubjectDataAccess(): ComplianceCheckResult = dataUse()

    override fun evaluateSubjectDataAccessFor(requesterId: String): ComplianceCheckResult = dataUse()
}
