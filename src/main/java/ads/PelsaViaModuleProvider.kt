/*
 * Builds the set of ad initializers from eight injected providers and serves as a factory for
 * Set<PelsaViaInitializer>. get() resolves every provider, then uses the config value as a switch.
 * A null config gives an empty set. Otherwise the seven resolved ad objects are cast to
 * initializers and collected. The config itself never enters the set, and the other objects are
 * used only through that cast, so each must implement PelsaViaInitializer.
 */
package ads

import ads6.AdsApi
import ads3.InterstitialAds
import ads4.SplashAds
import ads7.PelsaViaInitializer
import app.zenmevia.ZenmeViaAds
import app.context.GameWallGridAds
import app.context2.TalbeVio
import pelsavia.FelisPelsaVia
import inject.Factory
import inject.Provider

class PelsaViaModuleProvider(
    val interstitialAds: Provider<InterstitialAds>,
    val rewardedAds: Provider<InterstitialAds>,
    val appOpenAds: Provider<FelisPelsaVia>,
    val adsConfig: Provider<AdsApi?>,
    val zenmeVia: Provider<ZenmeViaAds>,
    val talbeVio: Provider<TalbeVio>,
    val videoAds: Provider<SplashAds>,
    val gameWallGrid: Provider<GameWallGridAds>,
) : Factory<Set<PelsaViaInitializer>> {

    /**
     * Every provider's get() runs before the null check, so each one is resolved even when the
     * result ends up empty.
     */
    override fun get(): Set<PelsaViaInitializer> {
        val interstitialAds = this.interstitialAds.get()
        val rewardedAds = this.rewardedAds.get()
        val appOpenAds = this.appOpenAds.get()
        val adsConfig = this.adsConfig.get()
        val zenmeViaAds = zenmeVia.get()
        val talbeVioAds = talbeVio.get()
        val videoAds = this.videoAds.get()
        val gameWall = gameWallGrid.get()

        return if (adsConfig != null) {
            // A failed cast to PelsaViaInitializer is rethrown as a RuntimeException naming
            // the missing inventory module. setOf drops duplicates, so two providers returning one
            // instance yield one entry.
            runCatching {
                setOf(
                    interstitialAds as PelsaViaInitializer,
                    rewardedAds as PelsaViaInitializer,
                    appOpenAds as PelsaViaInitializer,
                    zenmeViaAds as PelsaViaInitializer,
                    talbeVioAds as PelsaViaInitializer,
                    videoAds as PelsaViaInitializer,
                    gameWall as PelsaViaInitializer
                )
            }.getOrElse { throw RuntimeException("Missing Full Screen Inventory implementation module!") }
        } else {
            // A null config disables all inventory: no initializers are returned and no cast is
            // attempted.
            setOf()
        }
    }
}
