package em

/** How an adapter config's adapter is made, under the name ExternalBiddingAdAdapterFactory imports. */
typealias AdFactoryType = adfactory.AdFactoryType
