package solbelia

import android.app.Activity
import ad.selection.AdSelectionStrategy
import ad.selection.AdSelectorController
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads6.AdUnitsObserver
import app.ads.queue.AdQueue
import app.ads3.AdapterSource
import app.flag.RunGuard
import com.ixtenix.inventory.api.core.AdUnits
import core.AsyncRunner
import kotlinx.coroutines.launch
import java.beans.PropertyChangeSupport

class IxbeVanAdSelectorController(
    provider: AdapterSource,
    adStrategy: AdSelectionStrategy,
    adQueue: AdQueue,
    runner: AsyncRunner,
    kitBindings: AppServiceBundle,
    guard: RunGuard,
    changeSupport: PropertyChangeSupport,
    units: AdUnits,
    observers: LifecycleObserver,
) : AdSelectorController(
    provider,
    adStrategy,
    adQueue,
    runner,
    kitBindings,
    guard,
    changeSupport,
    units,
    observers
) {

    /**
     * Each selection gets a new callback that carries the caller's observer and activity. A failed
     * load therefore restarts with the same listener and activity.
     */
    override suspend fun startSelection(activity: Activity, adShowCallback: AdUnitsObserver?) {
        selectAd(
            activity,
            SelectionCallback(
                listener = adShowCallback,
                controller = this,
                activity = activity,
            )
        )
    }

    /**
     * A failed load restarts the selection; a load goes on to the listener.
     */
    private class SelectionCallback(
        private val listener: AdUnitsObserver?,
        private val controller: IxbeVanAdSelectorController,
        private val activity: Activity,
    ) : AdUnitsObserver {

        // A failed load starts the next selection on the app services scope
        override fun onLoadFailed(units: AdUnits) {
            // onLoadFailed is not suspending, so delayedStart needs a coroutine launched on a
            // scope.
            controller.appServices.mediaService.scope.launch {
                controller.delayedStart(
                    units,
                    activity,
                    listener
                )
            }
        }

        /**
         * With a null listener, the load goes unreported.
         */
        override fun onLoaded(type: AdUnits) {
            listener?.onLoaded(type)
        }
    }

}
