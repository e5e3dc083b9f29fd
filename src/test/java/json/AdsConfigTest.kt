/*
 * Fetches the ads config that the local BackendServer serves at "rest/nC/v1" and parses it with
 * JsonMapper. It then checks the set of unit ids and the banner and rewarded units' settings.
 */
package json

import app.ads.AdType
import backend.BackendServer
import com.ixtenix.inventory.api.core.AdUnits
import java.net.URL
import okio.buffer
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsConfigTest {

    @Test
    fun servedAdsConfigBecomesTheMediationConfig() {
        BackendServer.start()
        val config = URL(BackendServer.baseUrl + "rest/nC/v1").openStream().source().buffer().use {
            JsonMapper.instance().readValue(it)
        }!!

        assertEquals("7.4.1", config.navidadVersion)
        val units = config.adConfig.adUnits.associateBy { it.id }
        // The served ids must equal the enum's ids exactly: an extra unit or a missing one both
        // fail.
        assertEquals(AdUnits.entries.map { it.id }.toSet(), units.keys)
        val banner = units.getValue(AdUnits.DEFAULT_BANNER.id)
        assertEquals(AdType.BANNER, banner.adType)
        assertEquals("BEST_RANK", banner.displayStrategy.name)
        assertEquals(30, banner.displayStrategy.refreshInterval)
        assertEquals(AdType.REWARDED, units.getValue(AdUnits.DEFAULT_REWARDED.id).adType)
    }
}
