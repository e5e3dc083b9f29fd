/*
 * Adds a one-time reselection to rewarded ad loading, driven by the age gate and a remote flag.
 * selectAd wraps the caller's observer so that every load callback copies isLoadedNow into
 * wasAdLoaded. A successful load, after 500 ms, notifies the caller on the main thread, moves the
 * first queued result into storage and may call restartIfPending. hasStoredAd writes isLoadedNow,
 * which closes the loop between the two.
 */
package ads.rewarded

import ad.selection.AdSelectionStrategy
import ad.selection.AdSelectorController
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads6.AdUnitsObserver
import android.app.Activity
import app.ads.queue.AdQueue
import app.ads3.AdapterSource
import app.flag.RunGuard
import com.ixtenix.inventory.api.core.AdUnits
import core.AsyncRunner
import app.legislation.AgeGateStatus
import java.beans.PropertyChangeSupport
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardedAdSelectorController(
    adapterSource: AdapterSource,
    strategy: AdSelectionStrategy,
    storageController: AdQueue,
    private val storage: AdQueue,
    taskExecutor: AsyncRunner,
    appServices: AppServiceBundle,
    laneAvailability: RunGuard,
    changeEmitter: PropertyChangeSupport,
    adUnit: AdUnits,
    activityBridge: LifecycleObserver
) : AdSelectorController(adapterSource, strategy, storageController, taskExecutor, appServices, laneAvailability, changeEmitter, adUnit, activityBridge) {

    /**
     * Snapshot of isLoadedNow taken at each load callback; it is read by the reload check in
     * onLoaded and by hasStoredAd.
     */
    private var wasAdLoaded: Boolean? = null
    /**
     * Written only when hasStoredAd returns false: true if the age gate had not yet passed, false
     * otherwise, and null until then.
     */
    private var isLoadedNow: Boolean? = null

    override suspend fun selectAd(activity: Activity?, observer: AdUnitsObserver?) {
        // Wraps the caller's observer. onLoadFailed is forwarded to it.
        super.selectAd(activity, object : AdUnitsObserver {
            override fun onLoadFailed(adUnits: AdUnits) {
                wasAdLoaded = isLoadedNow
                observer?.onLoadFailed(adUnits)
            }

            override fun onLoaded(units: AdUnits) {
                wasAdLoaded = isLoadedNow
                appServices.mediaService.scope.launch {
                    delay(500.milliseconds)
                    withContext(Dispatchers.Main) { observer?.onLoaded(units) }

                    syncSelectionAndDisplayStorage()

                    // Example: hasStoredAd found no ad before the gate passed, so this load
                    // captured wasAdLoaded = true; with the flag now on and the gate passed,
                    // restartIfPending runs.
                    if (firstSelectionReloadEnabled() == true && wasAdLoaded == true && appServices.legislationService.ageGateStatus == AgeGateStatus.PASSED) {
                        restartIfPending()
                        return@launch
                    }
                }
            }
        })
    }

    /**
     * A null or false flag never blocks the stored count. While the reload is due the result is
     * false, and because the gate has passed, isLoadedNow becomes false. The next load then clears
     * wasAdLoaded, so the reload fires only once.
     */
    override suspend fun hasStoredAd(): Boolean {
        return ((firstSelectionReloadEnabled() != true || wasAdLoaded != true ||
            appServices.legislationService.ageGateStatus != AgeGateStatus.PASSED) &&
            storage.countActive() > 0)
            .also { adLoaded ->
                if (!adLoaded) {
                    isLoadedNow = appServices.legislationService.ageGateStatus != AgeGateStatus.PASSED
                }
            }
    }

    // Moves the first selected result from the selection queue into the display storage.
    private fun syncSelectionAndDisplayStorage() {
        val result = adStorageController.getFirstResult(null)
        if (result != null) {
            adStorageController.removeResult(result)
            storage.addResult(result)
        }
    }

    /**
     * Returns null when the remote config or this unit type's entry is absent, which both callers
     * treat as disabled.
     */
    private suspend fun firstSelectionReloadEnabled(): Boolean? {
        return appServices.persistenceService.fetchRemoteConfig()?.findAdUnit(controllerAdUnitType)?.enableFirstSelectionReload
    }
}
