package ad.selection

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.SelectionRun

/**
 * Job 3 (mediation), optimized hybrid mediation: an ads config whose ad unit has an
 * OPTIMIZED_HYBRID_MEDIATION_01 selector is built by AdSelection into the optimized hybrid
 * selector, and AdSelectorController.selectAd runs it: a loaded header-bidding renderer is held
 * through the pass and, with nothing better, finished into storage when the pass ends.
 */
@RunWith(RobolectricTestRunner::class)
class OptimizedHybridTest {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val unit = AdUnits.DEFAULT_INTERSTITIAL

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theHeldRendererFillsWhenThePassEnds() {
        val run = SelectionRun(
            scope, unit, "OPTIMIZED_HYBRID_MEDIATION_01",
            AdSelectorConfig(
                adAdapterConfig = listOf(AdAdapterConfig(adProviderId = "renderer-a", sdkId = "network", factoryImplementation = "HB_RENDERER")),
                adStopConditions = listOf(StopCondition.STORAGE_FULL),
            ),
        ).apply { run() }

        assertEquals(1, run.storage.countReady())
        assertEquals("renderer-a", run.storage.getFirstResult(null).adapter.getAdUnitId())
        assertEquals(listOf(unit), run.ready)
        assertFalse(run.guard.isRunning())
        assertEquals(listOf("finished-fill"), run.events("ad-selector-finished").map { it.value })
    }
}
