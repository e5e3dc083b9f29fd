/*
 * Uses SelectionRun to run one BLOCK_MEDIATION_MAX_PRICE_01 selection for the interstitial unit
 * with the given blocks. The stop conditions are STORAGE_FULL and then FINITE_ITERATION. The tests
 * check which adapter fills storage, which observer list receives the unit, and that the guard is
 * free again. They also check how the "finished-fill" or "finished-fail" reason appears on the
 * block, selector and selection events.
 */
package ad.selection

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfiguration
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.SelectionRun

/**
 * Job 3 (mediation), block mediation: an ads config whose ad unit has a BLOCK_MEDIATION_MAX_PRICE_01
 * selector is built by AdSelection into the block selector with one mediation block per block
 * config, and AdSelectorController.selectAd runs it until its stop conditions end the selection.
 */
@RunWith(RobolectricTestRunner::class)
class BlockMediationTest {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val unit = AdUnits.DEFAULT_INTERSTITIAL

    @After
    fun tearDown() = scope.cancel()

    /**
     * Each block holds a single adapter config whose provider id becomes the filled adapter's unit
     * id.
     */
    private fun block(name: String, adapterId: String) = BlockConfigurationItem(
        mediationBlockId = name,
        adAdapterConfig = listOf(AdAdapterConfig(adProviderId = adapterId, sdkId = "network")),
    )

    /**
     * run() is called while building the run, so each test reads results only after the selection
     * has ended.
     */
    private fun select(vararg blocks: BlockConfigurationItem) = SelectionRun(
        scope, unit, "BLOCK_MEDIATION_MAX_PRICE_01",
        AdSelectorConfig(
            blockConfiguration = BlockConfiguration(blocks.toList()),
            adStopConditions = listOf(StopCondition.STORAGE_FULL, StopCondition.FINITE_ITERATION),
        ),
    ).apply { run() }

    @Test
    fun theBlockSelectorFillsFromItsBlockAndEndsWhenTheStorageIsFull() {
        val run = select(block("block-a", "network-a"))

        // The only block fills storage and the full storage stops the selection, so
        // "finished-fill" is reported at block, selector and selection level.
        assertEquals("network-a", run.storage.getFirstResult(null).adapter.getAdUnitId())
        assertEquals(listOf(unit), run.ready)
        assertEquals(emptyList<AdUnits>(), run.finished)
        assertFalse(run.guard.isRunning())
        assertEquals(listOf("block-a"), run.events("ad-selection-block-started").map { it.adProvider })
        assertEquals(listOf("finished-fill"), run.events("ad-selection-block-finished").map { it.value })
        assertEquals(listOf("finished-fill"), run.events("ad-selector-finished").map { it.value })
        assertEquals(listOf("finished-fill"), run.events("ad-selection-finished").map { it.value })
        assertEquals(listOf("network-a"), run.events("ad-selection-finished").map { it.adProvider })
    }

    @Test
    fun aBlockWithoutAResultFallsToTheNextBlock() {
        // block-a's adapter yields no result, so it is destroyed and block-a finishes as failed;
        // block-b then fills, leaving exactly one ready result.
        val run = select(block("block-a", "silent-a"), block("block-b", "network-b"))

        assertEquals(1, run.storage.countReady())
        assertEquals("network-b", run.storage.getFirstResult(null).adapter.getAdUnitId())
        assertTrue(run.made.getValue("silent-a").destroyed)
        assertEquals(listOf(unit), run.ready)
        assertEquals(
            listOf("block-a" to "finished-fail", "block-b" to "finished-fill"),
            run.events("ad-selection-block-finished").map { it.adProvider to it.value },
        )
        assertEquals(listOf("finished-fill"), run.events("ad-selector-finished").map { it.value })
    }
}
