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

/**
 * Selector for auto news. Load failures are retried through selectAdDelayed and are not passed to the
 * caller's listener.
 */
class ZenmeViaAdSelectorController(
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
     * A missing remote config counts as disabled, as does a config without this ad unit.
     */
    suspend fun isEnabled(): Boolean {
        val config = appServices.persistenceService.fetchRemoteConfig()
        return config?.findAdUnit(controllerAdUnitType) != null
    }

    /**
     * Null when the config or the unit is absent, so callers can tell "unknown" from false.
     */
    suspend fun isLoadOnFirstSession(): Boolean? {
        val config = appServices.persistenceService.fetchRemoteConfig()
        return config?.findAdUnit(controllerAdUnitType)?.loadOnFirstSession
    }

    override suspend fun selectAd(activity: Activity?, listener: AdUnitsObserver?) =
        super.selectAd(
            activity,
            object : AdUnitsObserver {
                override fun onLoadFailed(adUnit: AdUnits) {
                    // Launched on the media service scope because this callback cannot suspend,
                    // while selectAdDelayed does.
                    appServices.mediaService.scope.launch {
                        selectAdDelayed(
                            adUnit,
                            activity,
                            listener
                        )
                    }
                }

                // A load is the only event forwarded to the caller's listener.
                override fun onLoaded(adUnit: AdUnits?) {
                    listener?.onLoaded(adUnit)
                }
            }
        )

}
