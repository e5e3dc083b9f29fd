package inventory

import android.app.Activity
import android.view.View

/**
 * A creative renderer (MRAID or VAST) that the bid renderer loads, whose view an inline slot takes,
 * and that is destroyed with the slot. Written from its callers: Renderer, the RTB view adapter
 * and the video player's end card.
 */
interface InventoryRenderer {
    fun load(activity: Activity, htmlContent: String)

    /** The view to embed inline; null when the creative is shown in its own full-screen activity. */
    fun createView(activity: Activity): View?

    fun destroy()
}
