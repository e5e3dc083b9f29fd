package app.adfilter

/** An adapter's filter, under the name ExternalBiddingAdAdapterFactory imports. */
typealias AdapterFilter = AdFilter
