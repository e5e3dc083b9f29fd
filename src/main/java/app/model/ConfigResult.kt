package app.model

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.GameWallConfig
import com.ixtenix.felis.core.config.domain.ZenvaRio

/**
 * One parsed remote config response; Config hands out its parts.
 */
data class ConfigResult(
    val timestamp: Long,
    val uidOverride: String?,
    val regionSettings: List<AppEntry>,
    val serviceDiscoveryData: ServiceUrls,
    val analyticsSettings: UserSupport?,
    val ads: ObstructionsHolder?,
    val saved: NativeBannerHolder?,
    val config: Analytics,
    val featureFlags: Ads,
    val sdkConfig: SdkConfig,
    val user: User,
    val appHost: AppHost,
    val debugConfig: DebugConfig,
    val connectivityTest: ConnectivityTestHolder?,
    val zenvaRio: ZenvaRio?,
    val cache: GameWallConfig?,
    val hub: HubConfig?,
    val changeableIcons: ChangeableIcons?,
    val sync: VideoGallery2?,
)

/** An app the config names, looked up among the installed apps. */
data class AppEntry(val packageName: String)

data class AppHost(val host: String?)

/** Display obstructions from the config, with whether they apply. */
data class ConfigObstructions(val areas: List<ObstructionArea>, val isPrimary: Boolean)

data class ObstructionsHolder(
    val obstructions: ConfigObstructions?,
    val mode: ObstructionsMode,
    val anrWatchDog: AnrWatchDogConfig?,
)

enum class ObstructionsMode { Local, Remote, All, None }

/** What the ANR watchdog does when the main thread blocks; code is the config's number for it. */
enum class AnrWatchDogAction(val code: Int) { None(0), Report(1), Kill(2) }

data class ConnectivityTestHolder(val urls: List<String>)

data class DebugConfig(val debugId: String?, val cellEnabled: Boolean)

data class HubConfig(val welcomeScreen: WelcomeScreenConfig?, val hasBanner: Boolean)

data class NativeBannerHolder(
    val privacyPolicyBanner: NativePrivacyPolicyBanner?,
    val appUpdateBanner: AppUpdateBanner?,
)

data class NativePrivacyPolicyBanner(val id: String, val title: String, val url: String)

data class SdkConfig(val key: String?, val enabled: Boolean)

data class VideoGallery2(val url: String?, val overrideCountry: Boolean?)
