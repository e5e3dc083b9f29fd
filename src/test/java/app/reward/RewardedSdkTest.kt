package app.reward

import com.ixtenix.inventory.api.core.AdUnits
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.delivered
import testing.mainActivityWithChannelAds
import testing.waitFor

/**
 * Through the ads SDK the app registers: the engine's loadRewardedAd selects the
 * channel network's external rewarded adapter (NavidAdapterFactory -> ads2 rewarded controller ->
 * cn.sirius.nga stand-in): `_OnRewardedAdLoaded`; showRewardedAd shows it, and the watched
 * placeholder closes with its reward: `_OnRewardedAdClosed`.
 */
@RunWith(ProcessStartRunner::class)
class RewardedSdkTest {

    @Test
    fun aRewardedAdLoadsAndShowsThroughTheSdk() {
        val ads = mainActivityWithChannelAds(AdUnits.DEFAULT_REWARDED).getAdManager()

        ads.loadRewardedAd()
        waitFor(seconds = 30) { "NativeInterface._OnRewardedAdLoaded()" in delivered() }
        ads.showRewardedAd()
        waitFor(seconds = 30) { delivered().any { "_OnRewardedAdClosed" in it } }

        val messages = delivered().filter { "_OnRewardedAd" in it }
        assertEquals(messages.toString(), "NativeInterface._OnRewardedAdLoaded()", messages.first())
        assertTrue(messages.toString(), messages.size == 2 && """"status":"success"""" in messages[1] && """"rewarded":true""" in messages[1])
    }
}
