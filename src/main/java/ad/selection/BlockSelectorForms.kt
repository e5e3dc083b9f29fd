package ad.selection

import app.adevent.AdEventJson
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

// The forms in which the block selector reads the adapter and writes an event's details.

internal val AdAdapter.adUnitId: String get() = getAdUnitId()

internal val AdAdapter.adRequest: SelectionRequest? get() = getAdRequest()

/** The details of a selector event: its selector id, as AdEventJson.toJsonMinimal writes them. */
internal fun AdEventJson.serialize(adSelectorId: String): String = AdEventJson.toJsonMinimal(adSelectorId)
