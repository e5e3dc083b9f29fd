/*
 * Builds and sends tracking requests for a batch of bids. Each bid is first updated with any
 * request id, source id and price given. Each of its notification URLs then gets query parameters
 * for the reason and the creative, plus parameters that depend on the reason. Each URL is sent
 * through RequestLoader with the bid's headers.
 */
package app.rtb

import android.net.Uri
import app.util3.RequestLoader

class RtbNotifier
{
    /**
     * Adds the tracking query parameters to the notification URLs of every bid and sends them.
     * Returns null when there are no bids.
     */
    fun invokeNotification(
        notificationReason: NotificationReason,
        adDataBatch: List<BidData>?,
        sourceId: String? = null,
        price: Double? = null,
        requestId: String? = null): Unit?
    {
        // A null or empty batch gives null, otherwise forEach gives Unit. The updates change the
        // bid objects themselves, so they remain on the bids after this call.
        return adDataBatch?.takeIf { it.isNotEmpty() }?.forEach { bid ->
            if(requestId != null)
                bid.requestId = requestId

            if(sourceId != null)
                bid.sourceId = sourceId

            if(price != null)
                bid.price = price

            // A bid without notification URLs or without a creative id sends nothing.
            val notificationList =
                if (bid.notificationUrls != null && bid.creativeId != null)
                {
                    bid.notificationUrls!!.map { url ->
                        val urlBuilder = Uri.parse(url).buildUpon()

                        urlBuilder.appendQueryParameter("c", notificationReason.name)
                        urlBuilder.appendQueryParameter("cI", bid.creativeId)
                        // Additional data is appended only when it is non-null and non-empty.
                        bid.additionalData?.ifEmpty { null }?.let { data ->
                            urlBuilder.appendQueryParameter("aD", data)
                        }
                        when(notificationReason)
                        {
                            // LOAD adds the request id. MISS adds the source id, and the price
                            // only when it is above zero; price 1.5 appends eCP=1.5, while 0.0
                            // appends nothing. Other reasons add nothing more.
                            NotificationReason.LOAD -> {
                                urlBuilder.appendQueryParameter("rI", bid.requestId)
                            }
                            NotificationReason.MISS -> {
                                urlBuilder.appendQueryParameter("sI", bid.sourceId)

                                bid.price?.takeIf { it > 0.0 }?.let {
                                    urlBuilder.appendQueryParameter("eCP", bid.price.toString())
                                }
                            }
                            else -> {}
                        }

                        urlBuilder.build().toString()
                    }
                }
                else null

            // Each URL is sent as its own request, and the empty handlers drop both the success
            // and the error outcomes.
            notificationList?.takeIf { it.isNotEmpty() }?.forEach { notification ->
                RequestLoader.loadRequest(
                    notification,
                    connectionHeaders = bid.requestHeaders,
                    resultHandler = { },
                    errorHandler = { }
                )
            }
        }
    }

    companion object
}
