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
 * Same selection as auto news, with no load-on-first-session query.
 */
class TalbeVioAdSelectorController(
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
     * Disabled when the remote config is missing or does not list this ad unit.
     */
    suspend fun isEnabled(): Boolean {
        val config = appServices.persistenceService.fetchRemoteConfig()
        return config?.findAdUnit(adUnit) != null
    }

    override suspend fun selectAd(activity: Activity?, listener: AdUnitsObserver?) =
        startSelection(
            activity,
            object : AdUnitsObserver {
                override fun onAdLoadFailed(adUnit: AdUnits?) {
                    // Failures are retried through delayedStart on the media service scope, since
                    // this callback cannot suspend. The outer listener never sees them.
                    appServices.mediaService.scope.launch {
                        delayedStart(
                            adUnit,
                            activity,
                            listener
                        )
                    }
                }

                // Only hidden events reach the outer listener.
                override fun onHidden(adUnit: AdUnits?) {
                    listener?.onHidden(adUnit)
                }
            }
        )

}
