/*
 * Extends the shared ad selector controller to report whether remote config lists this
 * controller's ad unit type, and to wrap the caller's listener during selection. Selection runs
 * through the base selectAd with an anonymous observer in front of the caller's listener. On a
 * load failure, that observer starts a delayed reselection instead of passing the failure on. It
 * shares the appServices bundle with the base class for config lookups and for the coroutine scope
 * that runs retries.
 */
package ads.talbevio

import android.app.Activity
import ad.selection.AdSelectionStrategy
import ad.selection.AdSelectorController
import app.ads.queue.AdQueue
import app.ads3.AdapterSource
import app.flag.RunGuard
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads6.AdUnitsObserver
import com.ixtenix.inventory.api.core.AdUnits
import core.AsyncRunner
import java.beans.PropertyChangeSupport
import kotlinx.coroutines.launch

class TalbeVioAdSelectorController(
    adapterSource: AdapterSource,
    strategy: AdSelectionStrategy,
    queue: AdQueue,
    asyncRunner: AsyncRunner,
    appServices: AppServiceBundle,
    runGuard: RunGuard,
    listeners: PropertyChangeSupport,
    adUnit: AdUnits,
    observer: LifecycleObserver,
) : AdSelectorController(adapterSource, strategy, queue, asyncRunner, appServices, runGuard, listeners, adUnit, observer) {

    /**
     * Suspends on the remote config fetch and returns false both when no config comes back and
     * when it has no unit of controllerAdUnitType.
     */
    suspend fun isEnabled(): Boolean {
        val config = appServices.persistenceService.fetchRemoteConfig()
        return config?.findAdUnit(controllerAdUnitType) != null
    }

    override suspend fun selectAd(activity: Activity?, listener: AdUnitsObserver?) =
        super.selectAd(
            activity,
            object : AdUnitsObserver {
                override fun onLoadFailed(adUnit: AdUnits) {
                    // Failures are retried through selectAdDelayed on the media service scope, since
                    // this callback cannot suspend. The outer listener never sees them.
                    appServices.mediaService.scope.launch {
                        // The caller's own listener, not this wrapper, is handed to the delayed
                        // selection.
                        selectAdDelayed(
                            adUnit,
                            activity,
                            listener
                        )
                    }
                }

                // Only loads reach the outer listener.
                override fun onLoaded(adUnit: AdUnits?) {
                    listener?.onLoaded(adUnit)
                }
            }
        )

}
