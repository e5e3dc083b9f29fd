/*
 * Narrows which lifecycle events reach the ad selector controller. Destroy and resume go on to the
 * base controller's handling, a detached event calls restartIfPending, and every other action is
 * ignored.
 */
package app.ads4

import ads.lifecycle.AdObserverAction
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import app.ads.queue.AdQueue
import app.ads3.AdapterSource
import app.flag.RunGuard
import ad.selection.AdSelectionStrategy
import ad.selection.AdSelectorController
import com.ixtenix.inventory.api.core.AdUnits
import core.AsyncRunner
import java.beans.PropertyChangeSupport

class AdObserverFilter(
    adapterSource: AdapterSource,
    selectionStrategy: AdSelectionStrategy,
    adQueue: AdQueue,
    asyncRunner: AsyncRunner,
    presenter: AppServiceBundle,
    runGuard: RunGuard,
    changeSupport: PropertyChangeSupport,
    holderProvider: AdUnits,
    observer: LifecycleObserver
) : AdSelectorController(
    adapterSource,
    selectionStrategy,
    adQueue,
    asyncRunner,
    presenter,
    runGuard,
    changeSupport,
    holderProvider,
    observer
) {

    override fun onLifecycleEvent(adObserverAction: AdObserverAction) {
        when (adObserverAction) {
            AdObserverAction.ON_DESTROY,
            AdObserverAction.ON_RESUME ->
                super.onLifecycleEvent(adObserverAction)

            // A detach never reaches the superclass, so the base controller's own detach handling
            // does not run here.
            AdObserverAction.ON_DETTACHED -> {
                restartIfPending()
            }
            else -> {}
        }
    }
}
