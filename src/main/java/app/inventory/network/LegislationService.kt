package app.inventory.network

import android.app.Activity
import app.ads.LegislationData
import app.compliance.AdNetworkCompliance
import app.compliance.JurisdictionZone
import app.compliance.SubjectInfo
import app.legislation.AgeGateStatus
import compliance.AgeResult
import compliance.IbaResult

/**
 * The user's legal standing for ads, per ad network: age gate, interest-based ads, age and user
 * data. Written from the ads filters, which ask it.
 */
interface LegislationService {
    val ageGateStatus: AgeGateStatus

    fun getIbaResult(adapterId: String?): IbaResult

    fun getAgeResult(adapterId: String?): AgeResult

    fun isUserDataValid(adapterId: String?): Boolean

    /** The network's IBA consent, as the external adapters ask for it: its IBA result. */
    fun getConsent(adNetwork: String): IbaResult = getIbaResult(adNetwork)

    /** Applies the user's privacy choices to an ad network before the network updates its configuration. */
    fun getPrivacyHandler(): PrivacyHandler

    // The compliance side, as its implementer ComplianceAdapter answers from the app's compliance.

    fun getAdNetworkCompliance(adNetwork: String): AdNetworkCompliance

    fun isConsentAvailable(adNetwork: String): Boolean

    fun getCcpaStatus(): AgeGateStatus

    fun isAgeGateEnabled(): Boolean

    fun getJurisdictionZone(): JurisdictionZone

    fun getSubjectData(adNetwork: String): SubjectInfo
}

/**
 * Applies the legislation data to an ad network's SDK for the activity. Written from
 * adapters.external.ExternalAdapterCommons, which runs it when a network asks for its privacy
 * configuration.
 */
fun interface PrivacyHandler {
    fun handle(activity: Activity, data: LegislationData)
}
