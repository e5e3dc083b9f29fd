/*
 * Holds optional URL lists and one optional receipt URL; any may be null.
 */
package app.model

data class ServiceUrls(
    val appHostnameProviderList: List<String>?,
    val navidadAnalyticsUrlProviderList: List<String>?,
    val navidadHeaderBiddingAuctionUrlList: List<String>?,
    val zenvaRioUrlList: List<String>?,
    val receiptNotifyUrl: String?
)
