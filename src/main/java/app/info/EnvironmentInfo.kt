/*
 * Declares the environment data the app queries: device, identifier, locale, build and store
 * values, plus suspend calls for the uid, an advertising ID encoded under a Compliance, and the
 * first-launch flag.
 */
package app.info

import app.advertisingid.AdvertisingIdInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.AppBuildType

interface EnvironmentInfo {

    val advertisingInfo: AdvertisingIdInfo?

    val uid: String?

    val deviceInfo: DeviceInfo
    val countryCode: String
    val appLanguage: String
    val appName: String
    val appNameFromTitle: String
    val appStoreGroup: String
    val publisherId: String
    val appId: String
    val appToken: String
    val appSignature: String

    val localeCode: String
    val buildName: String?

    val versionCode: Long

    val versionName: String

    val packageName: String?

    val userAgentName: String

    val buildVariant: String
    
    val buildType: AppBuildType

    val platform: String
    val internalStoragePath: String

    suspend fun fetchUid(): String?

    suspend fun getEncodedAdvertisingId(compliance: Compliance): String?

    suspend fun isFirstLaunch(): Boolean?

    fun interface Listener {
        // As the single abstract method of a fun interface, this lets a lambda be passed as a
        // Listener.
        fun onAdvertisingIdChanged()
    }
}
