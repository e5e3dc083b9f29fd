package ads.talbevio

import android.app.Activity
import ad.selection.AdSelectionStrategy
import ad.selection.AdSelectorController
import app.ads.queue.AdQueue
import app.ads3.AdapterSource
import app.flag.RunGuard
import ads.lifecycle.AdLifecycleObserver
import ads.presenter.AppServiceBundle
import ads6.AdUnitsObserver
import com.ixtenix.inventory.api.core.AdUnits
import core.AsyncRunner
import java.beans.PropertyChangeSupport
import kotlinx.coroutines.launch

/**
 * Selector for auto news. Load failures are retried through delayedStart and are not passed to the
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
    observer: AdLifecycleObserver,
) : AdSelectorController(
    adapterSource = adapterSource,
    strategy = strategy,
    queue = queue,
    asyncRunner = asyncRunner,
    appServices = appServices,
    runGuard = runGuard,
    listeners = listeners,
    adUnit = adUnit,
    observer = observer
) {

    /**
     * A missing remote config counts as disabled, as does a config without this ad unit.
     */
    suspend fun isEnabled(): Boolean {
        val config = appServices.persistenceService.fetchRemoteConfig()
        return config?.findAdUnit(adUnit) != null
    }

    /**
     * Null when the config or the unit is absent, so callers can tell "unknown" from false.
     */
    suspend fun isLoadOnFirstSession(): Boolean? {
        val config = appServices.persistenceService.fetchRemoteConfig()
        return config?.findAdUnit(adUnit)?.loadOnFirstSession
    }

    override suspend fun selectAd(activity: Activity?, listener: AdUnitsObserver?) =
        startSelection(
            activity,
            object : AdUnitsObserver {
                override fun onAdLoadFailed(adUnit: AdUnits?) {
                    // Launched on the media service scope because this callback cannot suspend,
                    // while delayedStart does.
                    appServices.mediaService.scope.launch {
                        delayedStart(
                            adUnit,
                            activity,
                            listener
                        )
                    }
                }

                // Hidden is the only event forwarded to the caller's listener.
                override fun onHidden(adUnit: AdUnits?) {
                    listener?.onHidden(adUnit)
                }
            }
        )

}
