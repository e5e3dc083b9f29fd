/*
 * Implements LegislationService over the Compliance API: per-network results come from its
 * compliance checker, while age gate, jurisdiction and subject data come from its compliance
 * state. getAdNetworkCompliance turns the checker's reason into a short string that depends on the
 * jurisdiction. The filter-facing methods at the end reuse these calls, passing an empty string
 * when the adapter id is null.
 */
package app.inventory.network

import app.compliance.AdNetworkCompliance
import app.compliance.AgeGateStatus
import app.compliance.JurisdictionZone
import app.compliance.SubjectInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import compliance.AgeResult
import compliance.IbaResult
import java.util.Calendar
import subject.ComplianceResult.ComplianceReason

class ComplianceAdapter(private val compliance: Compliance) : LegislationService {

    override fun getAdNetworkCompliance(adNetwork: String): AdNetworkCompliance {
        val checker = compliance.getComplianceChecker()
        val result = checker.getComplianceResult(adNetwork)
        val vendor = checker.getVendorInfo(adNetwork)
        // Read once here so the NONE check and the consent branches below use the same zone.
        val jurisdiction = getJurisdictionZone()

        // With no regulated zone, this string replaces every reason, even when the checker gave
        // none.
        val reason = if (jurisdiction == JurisdictionZone.NONE) {
            "no-regulation-configuration"
        } else {
            when (result.reason) {
                ComplianceReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> "age-gate-failed"
                // App consent refusals are named after GDPR or LGPD; in any other zone, for
                // example CCPA, they become "other".
                ComplianceReason.APP_CONSENT_NOT_GIVEN -> {
                    when (jurisdiction) {
                        JurisdictionZone.GDPR -> "no-gdpr-consent"
                        JurisdictionZone.LGPD -> "no-lgpd-consent"
                        else -> "other"
                    }
                }
                ComplianceReason.REMOTE_PROTECTED_MODE_ACTIVE -> "remote-protected-mode"
                null -> null
                ComplianceReason.APP_PROTECTED_MODE_ACTIVE -> "app-protected-mode"
                ComplianceReason.VENDOR_AGE_LIMIT_NOT_PASSED -> "vendor-age-gate-failed"
                // Vendor consent refusals are named for CCPA, or as a settings opt-out in the
                // protected and opted-out zones.
                ComplianceReason.VENDOR_CONSENT_NOT_GIVEN -> {
                    when (jurisdiction) {
                        JurisdictionZone.CCPA -> "no-ccpa-consent"
                        JurisdictionZone.PROTECTED, JurisdictionZone.E7_OPTED_OUT -> "iba-opt-out-settings"
                        else -> "other"
                    }
                }
                ComplianceReason.SYSTEM_CONSENT_NOT_GIVEN -> "iba-opt-out-phone"
            }
        }

        // The allowed flag goes into gdpr and the vendor's consent into lgpd.
        return AdNetworkCompliance().also {
            it.gdpr = result.allowed
            it.reason = reason
            it.lgpd = vendor.consent
        }
    }

    override fun isConsentAvailable(adNetwork: String): Boolean {
        val complianceState = compliance.getComplianceState()
        // Consent counts as available once the age gate has any answer, passed or failed, and the
        // service is ready; the network id is not consulted.
        val gdpr = complianceState.isAgeGatePassed() != null
        return gdpr && compliance.isReady()
    }

    override fun getCcpaStatus(): AgeGateStatus {
        val ccpa = compliance.getComplianceState().isAgeGatePassed()
        return when (ccpa) {
            null -> AgeGateStatus.UNKNOWN
            true -> AgeGateStatus.PASSED
            false -> AgeGateStatus.FAILED
        }
    }

    override fun isAgeGateEnabled(): Boolean {
        return compliance.getComplianceChecker().getAgeGateSettings().enabled
    }

    /**
     * valueOf throws on a name that is not an enum constant, and any such failure yields NONE.
     */
    override fun getJurisdictionZone(): JurisdictionZone {
        return try {
            JurisdictionZone.valueOf(compliance.getComplianceState().getJurisdictionZone())
        } catch (e: Throwable) {
            JurisdictionZone.NONE
        }
    }

    override fun getSubjectData(adNetwork: String): SubjectInfo {
        val rawData = compliance.getComplianceState().getSubjectData(SubjectData.Requester.Bidder(adNetwork))

        val gender = rawData?.gender?.first().toString()
        // A missing record or age leaves -1, which fails the positive check below, so age stays
        // null.
        val age = rawData?.age ?: -1

        return SubjectInfo().also {
            it.age = null
            it.gender = gender
            it.dateOfBirth = age

            if (it.dateOfBirth > 0) {
                it.age = (Calendar.getInstance().get(Calendar.YEAR) - it.dateOfBirth).toString()
            }
        }
    }

    // The ads filters' view of the same compliance.

    override val ageGateStatus: app.legislation.AgeGateStatus
        get() = getCcpaStatus()

    /**
     * Keeps only the allowed flag and reason string of the full compliance result.
     */
    override fun getIbaResult(adapterId: String?): IbaResult =
        getAdNetworkCompliance(adapterId.orEmpty()).let { IbaResult(it.gdpr, it.reason) }

    override fun getAgeResult(adapterId: String?): AgeResult = AgeResult(getSubjectData(adapterId.orEmpty()).age)

    override fun isUserDataValid(adapterId: String?): Boolean = isConsentAvailable(adapterId.orEmpty())

    /** The channel ad SDK, the only network of this build, takes no privacy settings: nothing to apply. */
    override fun getPrivacyHandler(): PrivacyHandler = PrivacyHandler { _, _ -> }
}
