/*
 * Declares the ads surface the app sees: one handle per ad format (two of them nullable), a
 * readiness flag, a one-time setup call taking settings flags and provider factories, and two
 * setters that change those flags later.
 */
package ads7

import ads3.InterstitialAds
import ads4.SplashAds
import app.ads.api.AdProvider
import app.zenmevia.ZenmeViaAds
import app.context.GameWallGridAds
import app.context2.TalbeVio
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import pelsavia.FelisPelsaVia

interface AdsApi {
    val isInitialized: Boolean

    val gameWallGrid: GameWallGridAds

    val zenmeVia: ZenmeViaAds

    val talbeVio: TalbeVio

    val banner: Banner

    val bannerConfig: InterstitialAds?

    val interstitialAds: FelisPelsaVia?

    val ixbeVan: IxbeVan

    val splashAd: SplashAds

    fun setPaidUser(paidUser : Boolean)

    fun setAdaptiveBannersEnabled(enabled : Boolean)

    fun initialize(adaptiveBanners: Boolean, paidUser: Boolean, adProviderFactories: List<AdProvider>)
}
