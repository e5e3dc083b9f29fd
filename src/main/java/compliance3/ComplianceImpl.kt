package compliance3

import android.app.Activity
import android.content.Context
import app.analytics2.AnalyticsTracker
import app.settings.AdsConfig
import app.settings.SettingsCallback
import bootstrap.Bootstrap
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.ComplianceData
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.mytalkingtomfriends2.aligames.R
import subject.ComplianceResult
import subject.SubjectContext
import subject.VendorInfo

/**
 * Stub compliance: consent is never required, it always reports ready, and the settings and
 * preference screens never open; instead every registered listener gets onError.
 */
internal class ComplianceImpl(context: Context) : Compliance {
    private val defaultData = DefaultSubjectDataProvider()
    /**
     * Read once at construction, so the resource value holds for the life of this instance.
     */
    private val unrestricted = context.resources.getBoolean(R.bool.felis_compliance_stub_unrestricted)
    // Every check follows the stub flag, except the one that is always granted
    private val complianceChecker = object : ComplianceChecker {
        override fun checkAdTracking(vendorName: String?) = ComplianceResult(unrestricted)
        override fun getVendorInfo(vendorId: String) = VendorInfo()
        override fun checkAttribution(vendorName: String?) = ComplianceResult(unrestricted)
        override fun checkPersonalizedAds(vendorName: String?) = ComplianceResult(unrestricted)
        override fun checkDataSharing(vendorName: String?) = ComplianceResult(unrestricted)
        override fun checkCrashReporting() = ComplianceResult(unrestricted)
        override fun checkVendor(vendorId: String) = ComplianceResult(unrestricted)
        override fun checkPushNotifications(vendorName: String?) = ComplianceResult(unrestricted)
        override fun checkEssentialServices() = ComplianceResult(true)
        override fun checkAnalytics(vendorName: String?) = ComplianceResult(unrestricted)
        override fun checkRemoteConfig() = ComplianceResult(unrestricted)
        override fun checkSourceVendor(sourceVendorId: String) = ComplianceResult(unrestricted)
        override fun checkUserSupport(vendorName: String?) = ComplianceResult(unrestricted)
    }
    /**
     * Kept in registration order; adding one callback twice makes it notified twice, and each
     * removal drops a single occurrence.
     */
    private val listeners = ArrayList<SettingsCallback>()

    init {
        Bootstrap.register { }
    }


    override fun attachActivity(activity: Activity) {
    }

    override fun updateSubjectContext(context: SubjectContext) {
    }

    override val checker: ComplianceChecker
        get() = complianceChecker

    override fun addListener(callback: SettingsCallback) {
        listeners += callback
    }

    override fun removeListener(callback: SettingsCallback) {
        listeners -= callback
    }

    /**
     * The tracker is resumed before the listeners are told of the error.
     */
    override fun openSettings(activity: Activity, analyticsTracker: AnalyticsTracker) {
        analyticsTracker.resumeIfActive()

        // The list is iterated directly, so callbacks must not add or remove listeners from inside
        // onError.
        for (listener in listeners) {
            listener.onError()
        }
    }

    override fun isConsentRequired() = false

    override fun showPreferenceCollector(activity: Activity, preferenceCollectorId: String) {
        for (listener in listeners) {
            listener.onError()
        }

    }

    override fun applyAdsConfig(context: Context, adsConfig: AdsConfig) {
    }

    override fun isReady() = true

    override fun setMaxAdContentRating(maxAdContentRating: Int) {
    }

    /**
     * Always the same instance, so every caller sees identical fixed values.
     */
    override fun getComplianceData(): ComplianceData {
        return defaultData
    }

    override fun clear() {
    }

    override fun load(arg: Context) {
    }

    private class DefaultSubjectDataProvider : ComplianceData {

        override fun a(): String? = null

        override fun b(): String = "DEFAULT"

        override fun c(): Boolean? = false

        /**
         * Returns null for any requester.
         */
        override fun d(requester: SubjectData.Requester): SubjectData? = null
    }

}
