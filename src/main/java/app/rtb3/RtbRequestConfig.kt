package app.rtb3

import android.content.Context
import app.info.EnvironmentInfo
import app.legislation.AgeGateStatus
import app.provider.CountryManager
import com.a11.compliance.core.data.internal.persistence.model.Regulations as Jurisdiction
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

/**
 * What RtbRequestBuilder reads for one bid request besides the ad slot: the request and ad-unit
 * ids, the services it asks (consent, environment, country, installed apps) and the impression
 * settings. Written from the builder's reads.
 */
class RtbRequestConfig(
    val requestId: String?,
    val adUnitId: String?,
    val networkId: String?,
    val consentService: ConsentService,
    val deviceInfo: EnvironmentInfo,
    val geoProvider: CountryManager,
    val installedAppsProvider: InstalledAppsProvider,
    val language: String?,
    val targetingEnabled: Boolean = true,
    val maxExchangeTimeMillis: Int? = null,
    val jsSupport: Int = 1,
    val extensionTag: String? = null,
    val additionalParams: Map<String, Any?>? = null,
    val additionalData: Map<String, Any?>? = null,
    val impressionId: String? = "1",
    val bidFloor: Double? = null,
    val impressionExtension: Map<String, Any>? = null,
    val bannerPosition: Int? = null,
    val videoMimeTypes: List<String> = listOf("video/mp4"),
    val videoProtocols: List<Int> = listOf(2, 3, 5, 6),
    val videoPlacement: Int? = null,
) {
    /** The user's consent as the bid request carries it, per ad network. */
    interface ConsentService {
        fun getAdFormatAllowedStatus(networkId: String?): AllowedStatus
        fun isAdvertisingIdAllowed(): Boolean
        fun getJurisdiction(): Jurisdiction?
        fun getAgeGateStatus(): AgeGateStatus
        fun getUserInfo(networkId: String?): UserInfo
    }

    class AllowedStatus(val allowed: Boolean)

    /** Year of birth (0 or less when unknown) and gender letter of the user. */
    class UserInfo(val yearOfBirth: Int, val gender: String)

    /**
     * Consent of each bidder's network (1 allowed, 0 not) under the given jurisdiction; null
     * when that jurisdiction does not apply to the user or there are no bidders.
     */
    fun getBidderConsents(jurisdiction: Jurisdiction, bidders: Map<String, RtbBidderPayload>?): Map<String, Int>? {
        if (consentService.getJurisdiction() != jurisdiction) return null
        return bidders?.mapValues { (_, bidder) ->
            if (consentService.getAdFormatAllowedStatus(bidder.networkId).allowed) 1 else 0
        }
    }

    companion object {
        fun getAppVersion(context: Context): String? =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
