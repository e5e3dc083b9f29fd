/*
 * Picks bid data for each bidder payload of an ad provider. It takes a cached bid when one exists
 * under the payload key, and otherwise asks a matching RTB adapter to collect data. An adapter
 * qualifies only if it consumes RTB data and reports no blocking filter for the provider's ad
 * unit, and a payload matches it when the payload's networkId equals the adapter's network name.
 */
package ad.selection

import android.app.Activity
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import ad.factory.adapter.RtbBidderProvider
import ads.tailmediation.AdProvider

class RtbBidderResolver {

    suspend fun resolveBids(
        activity: Activity,
        adProvider: AdProvider,
        adAdapters: List<AdAdapter>,
        cachedBids: Map<String, Any>
    ): Map<String, Any>? {
        // When two adapters report the same network name, the last one wins, because associate
        // overwrites earlier keys.
        val rtbAdaptersById = adAdapters.mapNotNull { adapter ->
            val rtbAdapter = adapter as? RtbDataConsumerAdapter
            val blockingFilter = adapter.getBlockingFilter(adProvider.adUnit)
            val networkRtbAdapter = if (blockingFilter == null) rtbAdapter else null

            if (networkRtbAdapter != null) {
                Pair(adapter.getNetworkName(), networkRtbAdapter)
            } else {
                null
            }
        }.associate { it.first to it.second }

        // The cast throws ClassCastException unless the provider's adapter is a RtbBidderProvider.
        val payloadBidders = (adProvider.adapter as RtbBidderProvider).getBidderPayloads()

        // A payload with neither a cached bid nor collected data is dropped, and an empty result
        // becomes null. For example, with cache {b1} and payloads b1 and b2, b2 is kept only if
        // its adapter returns an entry under b2's networkId.
        return payloadBidders.mapNotNull { bidIdToPayload ->
            val bid = cachedBids[bidIdToPayload.key]
            if (bid != null) {
                Pair(bidIdToPayload.key, bid)
            } else {
                // collectRtbData runs once per uncached payload, so one adapter may be asked
                // several times in a single call.
                val adapterData = rtbAdaptersById[bidIdToPayload.value.networkId]?.collectRtbData(activity)
                val adapterDataById = adapterData?.get(bidIdToPayload.value.networkId)
                if (adapterDataById != null) {
                    Pair(bidIdToPayload.key, adapterDataById)
                } else null
            }
        }.takeIf { it.isNotEmpty() }?.toMap()
    }
}
