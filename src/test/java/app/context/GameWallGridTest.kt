package app.context

import com.ixtenix.inventory.api.core.AdUnits
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import testing.mainActivityWithChannelAds
import testing.waitFor

/**
 * The game-wall grid through the ads SDK the app registers: AdsImpl.gameWallGrid
 * (GameWallGridAdsImpl, set up by AdsComponent) loads through O7AdsNavidad.loadGameWallGrid and
 * AdComponent's grid chain (GameWallGridAdType over the DEFAULT_GAME_WALL_GRID selector), here with
 * an ads config whose grid unit names the channel network. The unit's format is NATIVE, and no
 * adapter tier of the build makes a native adapter from it (the channel network registers no
 * native provider; the RTB, external-bidding and offline tiers build none): the selection finds
 * no adapter, and the failure reaches the caller. The grid has no icons (no full-page adapter gives one).
 */
@RunWith(ProcessStartRunner::class)
class GameWallGridTest {

    @Test
    fun theGridsLoadRunsThroughTheSdkAndFailsForWantOfANativeAdapter() {
        val grid = mainActivityWithChannelAds(AdUnits.DEFAULT_GAME_WALL_GRID).adsHelper.gameWallGrid
        val events = mutableListOf<String>()

        grid.load({ events += "loaded" }, { events += "failed" })
        waitFor(seconds = 30) { events.isNotEmpty() }

        assertEquals(listOf("failed"), events)
        assertEquals(emptyList<Any>(), grid.getGameWallGridIcons())
    }
}
