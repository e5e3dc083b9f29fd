/*
 * Holds the data classes that the remote config response, and the request body sent for it, map
 * onto. Most response fields are nullable with a null default, so a missing key leaves null
 * instead of failing the parse. Some nested classes have required fields with no default, so an
 * object that is present but lacks them makes the whole parse fail. PostBodyData and PostUserData
 * describe what the app sends.
 */
package com.ixtenix.felis.core.config.dto

/**
 * The remote config response as RemoteConfigRepositoryImpl.parseResponse reads it. No adapter or
 * JSON name is given for it, so Moshi's Kotlin reflection reads each field under its own name.
 */
data class RemoteConfigData(
    val timestamp: Long? = null,
    val uidOverride: String? = null,
    val externalApps: List<ExternalAppData>? = null,
    val serviceDiscovery: ServiceDiscoveryData? = null,
    val userSupport: UserSupportData? = null,
    val deviceInfo: DeviceInfoData? = null,
    val nativePrivacyPolicyBanner: NativePrivacyPolicyBannerData? = null,
    val appUpdateAction: String? = null,
    val appUpdateTitle: String? = null,
    val appUpdateUrl: String? = null,
    val urls: List<String>? = null,
    val reportingId: String? = null,
    val ext: Ext? = null,
    val ad: AdData? = null,
    val sdkEnabled: Boolean? = null,
    val sdkKey: String? = null,
    val userData: UserData? = null,
    val adsEnabled: Boolean? = null,
    val privacy: PrivacyData? = null,
    val appHost: String? = null,
    val debugGrid: DebugGridData? = null,
    val debugId: String? = null,
    val connectivity: ConnectivityData? = null,
    val zenvaRio: ZenvaRioData? = null,
    val promo: PromoData? = null,
    val config7: Config7Data? = null,
)

/**
 * Every endpoint arrives as a list of URL strings, not a single URL.
 */
data class ServiceDiscoveryData(
    val apiUrl: List<String>? = null,
    val eventsUrl: List<String>? = null,
    val promoUrl: List<String>? = null,
    val reportingUrl: List<String>? = null,
    val environment: String? = null,
)

/**
 * helpUrl and feedbackUrl have no default, so a userSupport object without them fails the parse. A
 * missing enabled reads as false.
 */
data class UserSupportData(val helpUrl: String, val feedbackUrl: String, val enabled: Boolean = false)

data class DeviceInfoData(
    val obstructionsMode: String? = null,
    val displayObstructions: DisplayObstructionsInfoData? = null,
    val anrWatchDog: AnrWatchDogData? = null,
    val overlayPrivacy: Boolean? = null,
)

/**
 * All three fields are required, so a displayObstructions object must carry overrideApi,
 * obstructions and orientation.
 */
data class DisplayObstructionsInfoData(
    val overrideApi: Boolean,
    val obstructions: List<DisplayObstructionData>,
    val orientation: String,
)

/** rect is "left top right bottom" in pixels. */
data class DisplayObstructionData(val rect: String, val blocking: Boolean = false)

/**
 * Only the refresh intervals and the nested interstitial live here. The pacing windows sit in
 * InterstitialData.
 */
data class AdData(
    val ratio: String? = null,
    val interstitialRefreshInterval: Long? = null,
    val interstitial: InterstitialData? = null,
    val rewardedRefreshInterval: Long? = null,
    val splashRefreshInterval: Long? = null,
)

/** Both windows are [first, last] pairs in seconds. */
data class InterstitialData(
    val interval: Long? = null,
    val firstLastShowWindow: List<Long>? = null,
    val nextShowWindow: List<Long>? = null,
    val maxNumberOfAds: Int? = null,
    val transitions: List<Transition>? = null,
)

data class UserData(val paying: Boolean? = null, val country: String? = null, val zenvaRio: ZenvaRioUserData? = null)

data class PrivacyData(val overrideCountry: Boolean? = null, val policyVersion: String? = null)

data class DebugGridData(val enabled: Boolean? = null)

/**
 * A missing urls key gives an empty list rather than null.
 */
data class ConnectivityData(val urls: List<String> = emptyList())

/**
 * gameWall is required whenever promo is present. hub may be left out.
 */
data class PromoData(val gameWall: GameWallConfigurationData, val hub: HubConfigurationData? = null)

data class Config7Data(val icons: IconsData? = null)

data class AgeGroupTypeData(val name: String, val minAge: Int, val maxAge: Int)

/**
 * id, appId, actionUrl, clickUrl and name must be present. A missing videoCap becomes 2.
 */
data class GameWallOfferData(
    val id: Int,
    val appId: String,
    val advertisedAppIdPrefix: String?,
    val actionUrl: String,
    val clickUrl: String,
    val iconUrl: String?,
    val videoUrl: String?,
    val videoCap: Int? = 2,
    val bannerUrl: String?,
    val description: String?,
    val name: String,
    val title: String?,
    val buttonText: String?,
    val impressionUrl: String?,
)

/**
 * autoConnect reads as false when the key is missing.
 */
data class GameWallConnectedAppData(val appId: String, val iconUrl: String?, val name: String, val autoConnect: Boolean = false)

/**
 * useStoreOverlay reads as true when the key is missing, and icons reads as null.
 */
data class WelcomeScreenConfigurationData(val useStoreOverlay: Boolean = true, val icons: List<WelcomeScreenIconData>? = null)

data class WelcomeScreenIconData(
    val appId: String,
    val advertisedAppIdPrefix: String?,
    val actionUrl: String,
    val clickUrl: String,
    val impressionUrl: String,
    val iconUrl: String,
)

/** The remote config request body: the installed apps, the user and the app. */
data class PostBodyData(
    val installedApps: List<InstalledAppData>,
    val user: PostUserData,
    val app: AppData,
)

/**
 * Every user field may be null, for example a user with no known gender or country.
 */
data class PostUserData(
    val gender: String?,
    val countryCode: String?,
    val firebaseUserProperties: String?,
    val zenvaRio: PostZenvaRioData?,
)
