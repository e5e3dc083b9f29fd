package app.ads.factory

/** How an adapter config's adapter is made, under the name NavidAdapterFactory imports. */
typealias AdFactoryType = adfactory.AdFactoryType
