/*
 * Wraps an optional AdsApi provider behind the MediumRectangle contract. Both load and show launch
 * a coroutine in the given scope on the supplied main dispatcher, so provider calls run there
 * whatever thread calls in. Load passes the provider's loaded or failed result on to the caller's
 * lambdas. Show attaches the ad to the container and reacts to few listener events.
 */
package ads.mrec

import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import android.app.Activity
import android.view.ViewGroup
import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediumRectangleImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val adProvider: AdsApi?,
    private val activity: Activity,
) : MediumRectangle {

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch(mainDispatcher) {
            // If adProvider is null, the safe call skips the whole request, so neither onLoad nor
            // onFail is ever invoked.
            adProvider?.loadMrec(
                activity, object : AdUnitsObserver {
                    override fun onLoaded(adUnits: AdUnits) {
                        onLoad()
                    }

                    override fun onLoadFailed(adUnits: AdUnits) {
                        onFail()
                    }
                }
            )
        }
    }

    override fun show(container: ViewGroup, onClick: () -> Unit) {
        scope.launch(mainDispatcher) {
            adProvider?.showMrec(activity, container,
                object : AdEventListener {
                    // The ready, visibility, request and failure events have empty bodies, so show
                    // reports none of them to its caller.
                    override fun onReady(adUnit: AdUnits?) {}
                    override fun onVisibilityChanged(adUnits: AdUnits?, adProviderId: String, visible: Boolean) {}
                    override fun onRequested(adUnits: AdUnits?, adProviderId: String?) {}
                    override fun onMetadata(
                        adUnit: AdUnits?,
                        adProviderId: String?,
                        parameters: Map<String, String>
                    ) {
                        //not used
                    }

                    override fun onFailed(adUnit: AdUnits?, adProviderId: String, errorMessage: String?) {}

                    override fun onClosed(adUnit: AdUnits?, adProviderId: String?) {
                        onClick()
                    }
                }
            )
        }
    }
}
