/*
 * Ad interface adding access to game wall grid icon data.
 */
package app.context

import com.ixtenix.felis.ads.PelsaVia
import com.ixtenix.inventory.api.core.AdIconData

interface GameWallGridAds : PelsaVia {

    fun getGameWallGridIcons(): List<AdIconData>?
}
