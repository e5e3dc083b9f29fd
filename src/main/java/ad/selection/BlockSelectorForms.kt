package ad.selection

import app.adevent.AdEventJson
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

// The forms in which the block and optimized hybrid selectors read the adapter and write an
// event's details.

internal val AdAdapter.adUnitId: String get() = getAdUnitId()

internal val AdAdapter.adRequest: SelectionRequest? get() = getAdRequest()

internal val AdAdapter.networkName: String get() = getNetworkName()

internal val AdAdapter.priceFloor: Double? get() = getPriceFloor()

internal val AdAdapter.bidPrice: Double? get() = getBidPrice()

/** The details of a selector event: its selector id, as AdEventJson.toJsonMinimal writes them. */
internal fun AdEventJson.serialize(adSelectorId: String): String = AdEventJson.toJsonMinimal(adSelectorId)

/** The bid token resolver, under the name the optimized hybrid selector makes it by. */
typealias RtbSelectorUtil = RtbBidderResolver
