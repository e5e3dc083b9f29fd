/*
 * Provides a Compliance implementation whose getVersion reports "stub" and whose answers come from
 * fixed values or from one resource flag read at construction. Permission checks return that flag,
 * except in-app purchases, which always pass true. Age gate, subject data and state come from a
 * built-in default subject. Registered SettingsCallback listeners are only ever told onError, from
 * collectPreferencesIfNeeded and startPreferenceCollector. Calls such as initialize, updateState,
 * setBirthYear, clear and load have empty bodies.
 */
package compliance3

import android.app.Activity
import android.content.Context
import app.settings.AdsConfig
import app.settings.SettingsCallback
import bootstrap.Bootstrap
import com.ixtenix.compliance.api.AgeGateSettings
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceState
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.compliance.api.data.SubjectDataProvider
import com.ixtenix.mytalkingtomfriends2.aligames.R
import subject.ComplianceResult
import subject.SubjectContext
import subject.VendorInfo

internal class ComplianceImpl(context: Context) : Compliance {
    private val defaultData = DefaultSubjectDataProvider()
    /**
     * Read once here, so a different resource value takes effect only in a new instance. The value
     * is passed unchanged into every flag-driven ComplianceResult below.
     */
    private val unrestricted = context.resources.getBoolean(R.bool.felis_compliance_stub_unrestricted)
    // Every check follows the stub flag, except the one that is always granted
    private val complianceChecker = object : ComplianceChecker {
        override fun checkAdvertising(vendorId: String?) = ComplianceResult(unrestricted)
        override fun getVendorInfo(vendorId: String) = VendorInfo()
        override fun checkSocialFeatures(vendorId: String?) = ComplianceResult(unrestricted)
        override fun checkPersonalizedAds(vendorId: String?) = ComplianceResult(unrestricted)
        override fun checkChat(vendorId: String?) = ComplianceResult(unrestricted)
        override fun checkCrashReporting() = ComplianceResult(unrestricted)
        override fun checkVendor(vendorId: String) = ComplianceResult(unrestricted)
        override fun checkExternalLinks() = ComplianceResult(unrestricted)
        override fun checkInAppPurchases() = ComplianceResult(true)
        override fun checkAnalytics(vendorId: String?) = ComplianceResult(unrestricted)
        override fun checkRemoteConfig(vendorId: String?) = ComplianceResult(unrestricted)
        override fun checkSourceVendor(sourceVendorId: String) = ComplianceResult(unrestricted)
        override fun checkUserSupport(vendorId: String?) = ComplianceResult(unrestricted)
        // Built with false whatever the stub flag says.
        override fun getAgeGateSettings() = AgeGateSettings(false)
    }
    /**
     * A plain list: a callback added twice is kept twice and gets onError twice, and
     * removeListener drops only one occurrence per call.
     */
    private val listeners = ArrayList<SettingsCallback>()

    init {
        // Registers an empty block with Bootstrap each time an instance is built.
        Bootstrap.register { }
    }


    override fun getVersion() = "stub"

    override fun updateState(subjectContext: SubjectContext) {
    }

    override fun getComplianceChecker(): ComplianceChecker = complianceChecker

    override fun addListener(callback: SettingsCallback) {
        listeners += callback
    }

    override fun removeListener(callback: SettingsCallback) {
        listeners -= callback
    }

    /**
     * The caller's listener runs before the listeners are told of the error.
     */
    override fun collectPreferencesIfNeeded(activity: Activity, listener: () -> Unit) {
        // The callback is invoked directly on the calling thread, with no collection step.
        listener()

        for (listener in listeners) {
            listener.onError()
        }
    }

    /**
     * Nothing is ever pending, and nothing can be shown through canShowPreferenceSettings.
     */
    override fun isCollectionPending() = false

    override fun startPreferenceCollector(activity: Activity, preferenceCollectorId: String) {
        // Whatever collector ID is given, the only effect is onError on each registered listener.
        for (listener in listeners) {
            listener.onError()
        }

    }

    override fun initialize(context: Context, complianceSettings: AdsConfig) {
    }

    override fun canShowPreferenceSettings() = false

    override fun showPreferenceSettings(activity: Activity) {
    }

    override fun setBirthYear(birthYear: Int) {
    }

    override fun getSubjectDataProvider(): SubjectDataProvider {
        return defaultData
    }

    override fun isReady() = true

    /** The default subject's state: not protected, so past the age gate, under its region. */
    override fun getComplianceState(): ComplianceState = object : ComplianceState {
        // isSubjectProtected returns false, so this yields true; a null would pass through as
        // null.
        override fun isAgeGatePassed(): Boolean? = defaultData.isSubjectProtected()?.not()

        override fun getJurisdictionZone(): String = defaultData.getSubjectRegion()

        override fun getSubjectData(requester: SubjectData.Requester): SubjectData? = defaultData.getSubjectData(requester)
    }

    override fun clear() {
    }

    override fun load(arg: Any) {
    }

    /**
     * A fixed subject with no ID, region "DEFAULT", not protected, and no data for any requester.
     */
    private class DefaultSubjectDataProvider : SubjectDataProvider {

        override fun getSubjectId(): String? = null

        override fun getSubjectRegion(): String = "DEFAULT"

        override fun isSubjectProtected(): Boolean? = false

        override fun getSubjectData(requester: SubjectData.Requester): SubjectData? = null
    }

}
