package gamewallads

import ad.selection.AdSelectorListener
import ads5.AdStopPolicy
import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import app.ads.display.ActivityAdLauncher
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AdType.GameWallGrid

/**
 * The game-wall grid the SDK hands out: one selector and the controller that shows its results,
 * as the manual and auto news units pair them (`ads.talbevio`).
 */
class GameWallGridAdType(
    private val selector: AdSelectorListener,
    private val displayController: ActivityAdLauncher
) : GameWallGrid {

    /**
     * Icons come from full-page adapters (`ads.fullpage.FullpageAdAdapterBase.getIcon`); no adapter
     * in the build gives one, so the grid has none.
     */
    override val adIcons: List<AdIconData?>
        get() = emptyList()

    override suspend fun loadAd(activity: Activity, callback: AdUnitsObserver) {
        selector.attach(activity)
        // A stopped format resets the selector instead of selecting.
        if (AdStopPolicy.isAdTypeStopped(AdUnits.DEFAULT_GAME_WALL_GRID.type)) {
            selector.reset()
        } else {
            selector.selectAd(activity, callback)
        }
    }

    override fun showAd(activity: Activity, callback: AdEventListener) {
        selector.attach(activity)
        displayController.show(activity, callback)
    }
}
