/*
 * Registers the banner, interstitial, video and rewarded ad formats, in that order, as proxies on
 * the app's ad provider service during setup.
 */
package app.setup

import ads.presenter.AppServiceBundle
import ads2.AdFormatFactory

class ServicesInstaller : Installer {

    override fun install(appServices: AppServiceBundle) {

        val adProviderService = appServices.adProviderService

        adProviderService.registerProxy(AdFormatFactory.BannerFormat())
        adProviderService.registerProxy(AdFormatFactory.InterstitialFormat())
        adProviderService.registerProxy(AdFormatFactory.VideoFormat())
        adProviderService.registerProxy(AdFormatFactory.RewardedFormat())
    }
}
