/*
 * Supplies one AdProvider per ad type. Each type is a nested subclass whose adType picks the
 * controller that create returns. Banner, interstitial, rewarded and splash each get their own
 * controller class, while video reuses InterstitialAdController. Every create builds a fresh
 * controller and ignores placements, config and flag.
 */
package ads2

import app.ads.AdType
import app.ads.api.AdProvider

abstract class AdFormatFactory : AdProvider {
    class BannerFormat : AdFormatFactory() {
        override val adType = AdType.BANNER
        override fun create(
            placements: Map<String, String>,
            config: Map<String, Any?>?,
            flag: Boolean,
        ) = BannerAdController()
    }

    class InterstitialFormat : AdFormatFactory() {
        override val adType = AdType.INTERSTITIAL
        override fun create(
            placements: Map<String, String>,
            config: Map<String, Any?>?,
            flag: Boolean,
        ) = InterstitialAdController()
    }

    class RewardedFormat : AdFormatFactory() {
        override val adType = AdType.REWARDED
        override fun create(
            placements: Map<String, String>,
            config: Map<String, Any?>?,
            flag: Boolean,
        ) = RewardedAdController()
    }

    /** The video format: the channel SDK's full-screen video, which its interstitial is. */
    class VideoFormat : AdFormatFactory() {
        override val adType = AdType.VIDEO
        override fun create(
            placements: Map<String, String>,
            config: Map<String, Any?>?,
            flag: Boolean,
        ) = InterstitialAdController()
    }

    class SplashFormat : AdFormatFactory() {
        override val adType = AdType.SPLASH
        override fun create(
            placements: Map<String, String>,
            config: Map<String, Any?>?,
            flag: Boolean,
        ) = SplashAdController()
    }

    /**
     * All five subclasses share these three values and none overrides them; isEnabled is the
     * constant false.
     */
    override val name = "DEFAULT"
    override val placement = "FennoNex"
    override val isEnabled = false
}
