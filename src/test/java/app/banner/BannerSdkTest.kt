package app.banner

import com.ixtenix.inventory.api.core.AdUnits
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import testing.delivered
import testing.mainActivityWithChannelAds
import testing.waitFor

/**
 * Through the ads SDK the app registers: the engine's setBannerAdVisible(true) starts
 * the default banner (BannerImpl -> O7AdsNavidad.startBanners), whose selection loads the channel
 * network's external banner (NavidAdapterFactory -> ads2 banner controller -> cn.sirius.nga
 * stand-in) into its queue; the banner controller shows it in MainActivity's banner container, and
 * the engine hears the banner's size.
 */
@RunWith(ProcessStartRunner::class)
class BannerSdkTest {

    @Test
    fun aBannerFillsThroughTheSdk() {
        val ads = mainActivityWithChannelAds(AdUnits.DEFAULT_BANNER).getAdManager()

        ads.setBannerAdVisible(true)
        waitFor(seconds = 30) { delivered().any { "_SetBannerAdWidth" in it } }

        val sizes = delivered().filter { "_SetBannerAd" in it }
        assertEquals(sizes.toString(), listOf("_SetBannerAdHeight", "_SetBannerAdWidth"), sizes.map { it.substringAfter('.').substringBefore('(') })
    }
}
