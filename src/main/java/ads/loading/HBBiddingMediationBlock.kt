/*
 * Runs a header-bidding mediation block on top of the shared queue loop. runSelection first
 * preloads the primary processors under a time limit, then lets the base loop call selectAction,
 * startProcessor and finishProcessor. RTB bid loaders resolve bids into a shared token map, and
 * each adapter is handed only the tokens whose keys it lists. finishProcessor keeps the winning
 * bid's data and floor price, and selectAction reads them to decide which renderers may load in
 * the second pass. The token map lives only for one run, while the running time adds up across
 * runs.
 */
package ads.loading

import ad.selection.adUnitId
import android.app.Activity
import ad.factory.adapter.RtbBidderProvider
import ad.selection.RtbBidderResolver
import ads.tailmediation.AdProvider
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.rtb.BidData
import selector.AdSelector
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class HBBiddingMediationBlock(
    blockType: PurchaseRepository,
    blockConfig: NavidAdConfig.BlockConfigItem?,
    priority: Int,
    selector: AdSelector,
    adAdapters: List<AdAdapter>,
    processors: List<AdProvider>?
) : MediationBlockBase(blockType, blockConfig, priority, selector, adAdapters, processors) {

    /**
     * Price floor of the last loaded bid loader's adapter; it is carried into every later
     * pendingResult, including results of processors that are not bid loaders.
     */
    private var clearingPrice: Double? = null
    /**
     * Bid data of the last loaded bid loader; selectAction reads its renderer ids.
     */
    private var bidResult: BidData? = null
    /**
     * Five-second limit applied both to the whole preload pass and to each bid resolution.
     */
    private val timeoutMillis = 5.seconds
    /**
     * Payloads from bid resolution, merged across the RTB loaders of one runSelection and cleared
     * when it ends.
     */
    private val generatedTokens = mutableMapOf<String, RtbBidderPayload>()
    private val rtbSelectorUtil by lazy { RtbBidderResolver() }

    override fun runSelection(activity: Activity, context: AdRequest, info: AdEventState, params: MediationBlockResult?) {
        // Saved so this run's time adds to the block's total rather than replacing it.
        val previousUpdateTime = lastUpdateTime
        val startMark = TimeSource.Monotonic.markNow()
        // Starting a second pass drops the result kept from the first pass, so only
        // finishProcessor can set a new one.
        if (blockIteration == BlockIteration.SECOND) pendingResult = null

        val adContext = context.state
        runBlocking {
            runCatching {
                // A timeout or failure in any preload is swallowed and selection continues, but
                // preloads after the failing one do not run.
                withTimeout(timeoutMillis) {
                    primaryProcessors?.forEachIndexed { index, processor ->
                        processor.preLoad(context, adContext, activity, index)
                    }
                }
            }.getOrNull()
        }

        super.runSelection(activity, context, info, params)
        generatedTokens.clear()
        // Example: 200 ms saved from earlier runs plus a 350 ms run gives 550 ms.
        lastUpdateTime = previousUpdateTime + startMark.elapsedNow()
    }

    override fun selectAction(processor: AdProvider): SelectionAction {
        if (processor.type != AdProvider.AdProviderType.hbRenderer) return SelectionAction.LOAD
        // A renderer's default action is to be removed from the queue without loading.
        var action = SelectionAction.SKIP
        // The first renderer met in the first pass stops the queue and switches the block to its
        // second pass; that renderer stays at the head of the queue for the next run.
        if (blockIteration == BlockIteration.FIRST) {
            blockIteration = BlockIteration.SECOND
            action = SelectionAction.STOP
        }
        // A renderer listed by the winning bid is loaded even right after the first pass stops
        bidResult?.takeIf {
            blockIteration == BlockIteration.SECOND &&
                    it.payload?.rendererIds?.contains(processor.adAdapter.adUnitId) == true
        }?.let { action = SelectionAction.LOAD }
        return action
    }

    override fun startProcessor(processor: AdProvider, info: AdEventState, activity: Activity): AdProvider.AdProviderState {
        // Both kinds of bid loader backed by an RTB bidder resolve bids first. A timeout leaves
        // the token map unchanged, and a null result adds nothing.
        if ((processor.type == AdProvider.AdProviderType.hbLoader && processor.adAdapter is RtbBidderProvider) ||
            (processor.type == AdProvider.AdProviderType.preHbLoader && processor.adAdapter is RtbBidderProvider)
        ) {
            runBlocking {
                withTimeoutOrNull(timeoutMillis) {
                    val result = rtbSelectorUtil.resolveBids(activity, processor, adAdapters, generatedTokens)
                    generatedTokens.putAll((result ?: emptyMap()) as Map<String, RtbBidderPayload>)
                }
            }
        }

        // An adapter reporting a blocking filter for its unit gets an empty map. Otherwise an RTB
        // adapter gets the generated tokens it lists, and any other adapter gets none.
        val cachedTokens = processor.adAdapter.getBlockingFilter(processor.adUnit)?.let { mutableMapOf<String, RtbBidderPayload>() }
            ?: ((processor.adAdapter as? RtbBidderProvider)?.getBidderPayloads()
                ?.let { rtbAdapterPayloads -> generatedTokens.filterKeys { rtbAdapterPayloads.contains(it) } }
                ?.also { tokens ->
                    if (tokens.isNotEmpty()) {
                        StringBuilder("[RTB] Generated tokens: ").run {
                            append("${info.adUnit.type};").append("${processor.adAdapter.adUnitId}; ")
                            append("${tokens.map { "${it.key} to ${it.value.toString().take(30)}..." }}}}")
                        }.toString()
                    }
                }.orEmpty())
            .toMutableMap()
        // Only hbLoader processors get a clearing price: the incoming clearing value times the
        // floor, e.g. 2.0 × 1.5 = 3.0. With no incoming value the price is null.
        val clearingPrice = currentResult?.clearingValue?.takeIf {
            processor.type == AdProvider.AdProviderType.hbLoader
        }?.let { it * clearingFloor }
        return processor.load(
            newSelectionContext,
            info,
            activity,
            priority,
            cachedTokens,
            null,
            clearingPrice,
            clearingFloor
        )
    }

    override fun finishProcessor(
        mostValuableProcessor: AdProvider,
        processorState: AdProvider.AdProviderState
    ) {
        // Any other state leaves pendingResult, the bid data and the floor untouched.
        if (processorState == AdProvider.AdProviderState.loaded) {
            when (mostValuableProcessor.type) {
                AdProvider.AdProviderType.preHbLoader, AdProvider.AdProviderType.hbLoader -> {
                    // A winning bid loader replaces the stored bid data and floor but does not
                    // mark the block loaded.
                    bidResult = (mostValuableProcessor.adAdapter as? RtbBidderProvider)?.getBidData()
                    clearingPrice = mostValuableProcessor.adAdapter?.getPriceFloor()
                    pendingResult = MediationBlockResult(mostValuableProcessor, clearingPrice, newSelectionContext)
                }
                else -> {
                    // Only a processor that is not a bid loader marks the block loaded.
                    loaded = true
                    pendingResult = MediationBlockResult(mostValuableProcessor, clearingPrice, newSelectionContext)
                }
            }
        }
    }
}
