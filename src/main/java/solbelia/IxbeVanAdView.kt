/*
 * An MREC ad unit that hides itself once an impression has been handled.
 */
package solbelia

import app.ads.display.AdDisplayStrategyProvider
import app.ads.display.AdResultListener
import app.ads.layout.BannerViewHolder
import app.ads3.BaseAdAdapter
import app.adevent.AdEventJson
import app.flag.DisplayStateController
import com.ixtenix.inventory.api.core.AdUnits
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import core.AsyncRunner
import presentation.MrecAdUnit

class IxbeVanAdView(
    provider: AdDisplayStrategyProvider,
    listener: AdResultListener,
    runner: AsyncRunner,
    services: AppServiceBundle,
    json: AdEventJson,
    holder: BannerViewHolder<*>,
    controller: DisplayStateController,
    units: AdUnits,
    observer: LifecycleObserver
) : MrecAdUnit(
    provider, listener, runner, services, json, holder, controller, units, observer
) {

    override fun onAdImpressed(adapter: BaseAdAdapter, callbackListenerCalled: Boolean) {
        // The base class handles the impression first, with the same arguments, so its work runs
        // before the view is hidden.
        super.onAdImpressed(adapter, callbackListenerCalled)
        // Hiding happens on every impression, whatever callbackListenerCalled holds.
        setVisible(false)
    }
}
