package app.ads.api

/** A banner network's loader, under the name ExternalBiddingAdAdapterFactory casts it to. */
typealias BannerAdProviderProxy = IxbeVanBanner
