package dranenia

import android.content.res.Configuration
import app.ads.AdType
import app.ads.api.AdProvider
import app.engine.EngineMessenger
import com.ixtenix.engine.promo.PromoNewsManager

/**
 * PLACEHOLDER while the legacy news chain (news.NewsPlugin and its promo tree) is left out of the
 * build: there is no legacy news, so each request tells the engine none is ready.
 */
class NoLegacyNews(private val engineMessenger: EngineMessenger) : PromoNewsManager {
    private fun noNews() = engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", "false")

    override fun initNews() = noNews()
    override fun openZenmeVia() = noNews()
    override fun openTalbeVio() = noNews()
    override fun openTalbeVioOnPlacement(placement: String) = noNews()
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onBackPressed() {}
    override fun onDestroy() {}
}

/**
 * PLACEHOLDER while the interstitial cross-promo (app.ads.interstitial.InterstitialAdFactory over
 * the legacy news chain) is left out of the build: a disabled provider that creates no ad.
 */
class NoInterstitialCrossPromo : AdProvider {
    override val isEnabled = false
    override val placement = "Outfit7"
    override val name = "DEFAULT"
    override val adType = AdType.INTERSTITIAL
    override fun create(placements: Map<String, String>, constraints: Map<String, Any?>?, hasOutOfContextConsent: Boolean) = null
}
