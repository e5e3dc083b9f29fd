/*
 * Runs the tail-mediation block. It skips every provider when the current result already came from
 * a tail-mediation provider, and otherwise loads each one. The load receives the current result's
 * provider and clearingFloor. The first successful load, and each later one, overwrites
 * pendingResult and sets loaded. Selection time is added to selectionDuration in the same way as
 * in the other blocks.
 */
package ads.loading

import ad.selection.priceFloor
import android.app.Activity
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import adtype.AdRequestType
import ads.tailmediation.AdProvider
import ads.tailmediation.AdProvider.AdProviderState
import ads.tailmediation.AdProvider.AdProviderType
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlin.time.measureTime

class TailMediationProcessor(
    purchaseRepository: PurchaseRepository,
    blockConfig: NavidAdConfig.BlockConfigItem,
    priority: Int,
    adRequestType: AdRequestType,
    preBakedAdAdapterMap: List<AdAdapter>,
    processors: List<AdProvider>,
    blockIteration: BlockIteration
) : MediationBlockBase(purchaseRepository, blockConfig, priority, adRequestType, preBakedAdAdapterMap, processors, blockIteration) {

    override fun runSelection(activity: Activity, selectionContext: AdRequest, adEventState: AdEventState, currentResult: MediationBlockResult?) {
        selectionDuration += measureTime {
            super.runSelection(activity, selectionContext, adEventState, currentResult)
        }
    }

    override fun selectAction(processor: AdProvider): SelectAction {
        // A null currentResult or provider never matches, so every provider gets LOAD.
        return if (currentResult?.processor?.type == AdProviderType.tailMediation) {
            SelectAction.SKIP.also {
                processor.networkBlockConfig.type
            }
        } else {
            processor.networkBlockConfig.type
            SelectAction.LOAD
        }
    }

    override fun startProcessor(processor: AdProvider, adEventState: AdEventState, activity: Activity): AdProviderState {
        // The sixth argument is the provider behind the current result and the eighth is
        // clearingFloor. The other optional slots stay null.
        return processor.load(
            selectionContext,
            adEventState,
            activity,
            priority,
            null,
            currentResult?.processor,
            null,
            clearingFloor
        )
    }

    override fun finishProcessor(processor: AdProvider, processorState: AdProviderState) {
        when (processorState) {
            AdProviderState.loaded -> {
                // For tail-mediation providers this only reads the type and adapter. The !! below
                // applies to every loaded provider.
                if (processor.type == AdProviderType.tailMediation) {
                    processor.networkBlockConfig.type
                    processor.adAdapter!!
                }
                processor.networkBlockConfig.type
                processor.adAdapter!!
                // Each loaded provider replaces any earlier pendingResult, so the last one to
                // finish wins.
                pendingResult = MediationBlockResult(
                    processor,
                    processor.adAdapter?.priceFloor,
                    selectionContext
                )
                loaded = true
            }

            else -> Unit
        }
    }
}
