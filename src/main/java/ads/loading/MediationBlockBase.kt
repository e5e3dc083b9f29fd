/*
 * Drives a mediation block's selection loop. runSelection walks a queue copied from the primary
 * processors, asks the subclass whether to stop, skip or load the head, and loads through
 * startProcessor then finishProcessor. The queue, request and incoming result persist across
 * calls, so a later run resumes where a STOP left off.
 */
package ads.loading

import ad.selection.adRequest
import android.app.Activity
import ads.tailmediation.AdProvider
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import selector.AdSelector
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

abstract class MediationBlockBase(
    protected val blockType: PurchaseRepository,
    blockConfig: NavidAdConfig.BlockConfigItem?,
    override val priority: Int,
    selector: AdSelector,
    override val adAdapters: List<AdAdapter>,
    protected val primaryProcessors: List<AdProvider>?,

    protected var blockIteration: BlockIteration = BlockIteration.FIRST
) : MediationBlock {

    override val name: String = blockConfig?.name ?: "unknown"
    /**
     * Multiplier for clearing prices, 1.0 when there is no config.
     */
    protected val clearingFloor: Double = blockConfig?.priceFloor ?: 1.0
    override var lastUpdateTime: Duration = 0.milliseconds
    override var pendingResult: MediationBlockResult? = null
    /**
     * Processors are consumed as they are skipped or loaded, and the queue is never refilled, so
     * once it is empty each later run only clears pendingResult.
     */
    protected val queue: MutableList<AdProvider>? = primaryProcessors?.toMutableList()
    protected var loaded: Boolean = false
    protected var currentResult: MediationBlockResult? = null
    /**
     * Set on every run with a non-empty queue before any processor starts; reading it before such
     * a run throws.
     */
    protected lateinit var newSelectionContext: AdRequest

    override val isLoaded: Boolean get() = loaded

    /** The blocks' running time and request, under the names the processor blocks use. */
    protected var selectionDuration: Duration
        get() = lastUpdateTime
        set(value) {
            lastUpdateTime = value
        }

    protected val selectionContext: AdRequest get() = newSelectionContext

    override fun runSelection(activity: Activity, requestContext: AdRequest, info: AdEventState, params: MediationBlockResult?) {
        if (queue == null || queue.isEmpty()) {
            pendingResult = null
            return
        }

        newSelectionContext = requestContext
        currentResult = params

        while (queue.isNotEmpty()) {
            // A STOP leaves the head in place for the next run.
            when (selectAction(queue.first())) {
                SelectionAction.STOP -> break
                SelectionAction.SKIP -> queue.removeFirstOrNull()
                SelectionAction.LOAD -> {
                    val processor = queue.removeFirstOrNull() ?: return
                    val result = startProcessor(processor, info, activity)
                    // A loaded adapter's own request, when present, becomes the request for later
                    // processors and for the results built in finishProcessor.
                    newSelectionContext = processor.adAdapter.adRequest?.context ?: newSelectionContext
                    finishProcessor(processor, result)
                }
            }
        }
    }

    protected abstract fun selectAction(processor: AdProvider): SelectionAction
    protected abstract fun startProcessor(
        processor: AdProvider,
        info: AdEventState,
        activity: Activity
    ): AdProvider.AdProviderState

    protected abstract fun finishProcessor(
        mostValuableProcessor: AdProvider,
        processorState: AdProvider.AdProviderState
    )
}
