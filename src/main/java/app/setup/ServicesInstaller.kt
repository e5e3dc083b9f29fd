package app.setup

import ads.presenter.AppServiceBundle
import ads2.AdFormatFactory

class ServicesInstaller : Installer {

    override fun install(appServices: AppServiceBundle) {

        val adProviderService = appServices.adProviderService

        // Registers the banner, interstitial, video and rewarded formats on the ad provider
        // service.
        adProviderService.register(AdFormatFactory.BannerFormat())
        adProviderService.register(AdFormatFactory.InterstitialFormat())
        adProviderService.register(AdFormatFactory.VideoFormat())
        adProviderService.register(AdFormatFactory.RewardedFormat())
    }
}
