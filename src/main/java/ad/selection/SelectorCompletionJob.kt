/*
 * Runs a single selector for AdSelectorController. It counts the run, records which mediation the
 * chosen adapters use for this ad unit, calls the selector's startSelection, and hands the
 * returned status to onComplete, which releases the run guard and notifies listeners.
 */
package ad.selection

import android.app.Activity

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.AdSelector
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import core.ResultHolder
import ads5.AdNetwork
import app.ads.request.AdEventState
import ads.tailmediation.AdProvider
import app.util5.AppUtils

/**
 * Runs one ad selector of a selection and hands its result to onComplete.
 */
internal class SelectorCompletionJob(
    private val protocol: AdSelectorController,
    private val selectedAdapters: List<AdAdapter>,
    private val selectorOptions: AdSelector,
    private val activity: Activity,
    private val partnerKeys: NavidAdConfig.AdUnitConfig,
    private val networkList: List<AdNetwork>,
    private val providerList: List<AdProvider>?,
    private val context: AdEventState,
    private val adSelectorListener: ResultHolder
) {
    fun run() {
        // Updates the controller's shared counter, so the metadata shows how many selectors have
        // run for this type.
        protocol.selectionCount = protocol.selectionCount + 1

        val adUnit = protocol.controllerAdUnitType
        AppUtils.addErrorMetadata("numberOfSelectionsFor", protocol.selectionCount, adUnit.type)

        // The first match wins: adapters for both networks give LEVELPLAY. The checks are
        // case-sensitive substring tests, so any network name containing "max" counts as MAX.
        val mediationType = when {
            selectedAdapters.any { it.getNetworkName().contains("levelplay") == true } -> MediationType.LEVELPLAY
            selectedAdapters.any { it.getNetworkName().contains("max") == true } -> MediationType.MAX
            else -> MediationType.O7
        }
        // Overwritten on every run, so the entry reflects the most recent selector for this ad
        // unit.
        MediationRegistry.sharedLazy.value[adUnit] = mediationType

        // startSelection runs synchronously here, and its status and the task holder go straight
        // to onComplete.
        protocol.onComplete(
            selectorOptions.startSelection(activity, partnerKeys, selectedAdapters, networkList, providerList, protocol.adStorageController, protocol.appServices, context),
            adSelectorListener
        )
    }
}
