/*
 * Loads every provider in the block and adds the time spent in the base selection to
 * selectionDuration. After a provider reports loaded with a ready adapter, its cached ads are
 * unloaded again. No pendingResult is set and loaded is never changed, so this block produces no
 * result for the next block.
 */
package ads.loading

import android.app.Activity
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import adtype.AdRequestType
import ads.tailmediation.AdProvider
import ads.tailmediation.AdProvider.AdProviderState
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlin.time.measureTime

class LoadTimedProcessor(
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
        return when {
            // Both branches return LOAD. Adapter readiness only decides whether the network type
            // is read.
            processor.adAdapter?.isReady == true -> {
                processor.networkBlockConfig.type
                SelectAction.LOAD
            }

            else -> SelectAction.LOAD
        }
    }

    override fun startProcessor(processor: AdProvider, adEventState: AdEventState, activity: Activity): AdProviderState {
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
        // The && stops any other state from reaching the adapter. On a loaded state the !! throws
        // if the adapter is null.
        if (processorState == AdProviderState.loaded && processor.adAdapter!!.isReady) {
            processor.networkBlockConfig.type
            processor.unloadCachedAds()
        }
    }
}
