package app.ads.bidding

/** The adapter filters an external adapter is built with (BaseAdAdapter's filter list). */
typealias BidInfo = app.adfilter.AdFilter
