/*
 * Runs the first mediation block, in which a provider is loaded only while its price floor reaches
 * the current clearing value scaled by clearingFloor. Once one provider has loaded during the
 * FIRST iteration, later providers get STOP. A successful load is stored in pendingResult and sets
 * loaded. runSelection wraps the base selection so its wall time is added to selectionDuration.
 * The loaded, pendingResult, currentResult and selectionContext state it reads and writes all
 * comes from MediationBlockBase.
 */
package ads.loading

import ad.selection.priceFloor
import android.app.Activity
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import adtype.AdRequestType
import ads.tailmediation.AdProvider
import ads.tailmediation.AdProvider.AdProviderState
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlin.time.measureTime

class FirstBlockProcessor(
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
        // In iterations other than FIRST this check and the floor test below are skipped, so every
        // provider gets LOAD.
        return if (blockIteration == BlockIteration.FIRST && loaded) {
            SelectAction.STOP
        } else {
            if (blockIteration == BlockIteration.FIRST) {
                val priceFloor = processor.adAdapter!!.priceFloor ?: 0.0
                val currentValue = currentResult?.clearingValue ?: 0.0
                // A missing floor or missing current result counts as 0.0. With floor 2.0,
                // clearing value 3.0 and clearingFloor 0.5, 2.0 >= 1.5 gives LOAD. With no current
                // result, any non-negative floor passes.
                val meetsFloor = priceFloor >= currentValue * clearingFloor
                if (meetsFloor) {
                    processor.networkBlockConfig.type
                    // The !! throws if the provider has no adapter, on either path of the floor
                    // check.
                    processor.adAdapter!!
                }
                if (!meetsFloor) {
                    processor.networkBlockConfig.type
                    processor.adAdapter!!
                    return SelectAction.STOP
                }
            }
            SelectAction.LOAD
        }
    }

    override fun startProcessor(processor: AdProvider, adEventState: AdEventState, activity: Activity): AdProviderState {
        // The four trailing arguments are all null here, whereas the tail block passes the current
        // provider and clearingFloor.
        return processor.load(
            selectionContext,
            adEventState,
            activity,
            priority,
            null,
            null,
            null,
            null
        )
    }

    override fun finishProcessor(processor: AdProvider, processorState: AdProviderState) {
        when (processorState) {
            AdProviderState.loaded -> {
                processor.networkBlockConfig.type
                processor.adAdapter!!
                // The stored price floor may be null if the adapter reports none.
                pendingResult = MediationBlockResult(
                    processor,
                    processor.adAdapter?.priceFloor,
                    selectionContext
                )
                // Setting this makes selectAction return STOP for every later provider in the
                // FIRST iteration.
                loaded = true
            }

            else -> Unit
        }
    }
}
