package app.ads.api

/** An interstitial or rewarded network's loader, under the name ExternalBiddingAdAdapterFactory casts it to. */
typealias FullpageAdProviderProxy = ActivityBanner
