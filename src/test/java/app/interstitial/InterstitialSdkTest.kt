package app.interstitial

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
 * Through the ads SDK the app registers: the engine's loadInterstitialAd selects
 * through AdComponent's interstitial selection (AdSelectorController, off the main thread) the
 * channel network's external adapter (NavidAdapterFactory -> ads2 controller -> cn.sirius.nga
 * stand-in), which loads: `_OnInterstitialAdLoaded`; showInterstitialAd shows it, and when the
 * placeholder closes by itself: `_OnInterstitialAdClosed`.
 */
@RunWith(ProcessStartRunner::class)
class InterstitialSdkTest {

    @Test
    fun anInterstitialLoadsAndShowsThroughTheSdk() {
        val ads = mainActivityWithChannelAds(AdUnits.DEFAULT_INTERSTITIAL).getAdManager()

        ads.loadInterstitialAd()
        waitFor(seconds = 30) { "NativeInterface._OnInterstitialAdLoaded()" in delivered() }
        ads.showInterstitialAd()
        waitFor(seconds = 30) { delivered().any { "_OnInterstitialAdClosed" in it } }

        val messages = delivered().filter { "_OnInterstitialAd" in it }
        assertEquals(messages.toString(), "NativeInterface._OnInterstitialAdLoaded()", messages.first())
        assertTrue(messages.toString(), messages.size == 2 && """"status":"success"""" in messages[1])
    }
}
