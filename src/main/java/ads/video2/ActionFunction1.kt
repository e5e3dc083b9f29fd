/*
 * Packs seven unrelated single-argument callbacks into one function class. The arity picks the
 * branch, and receiver and p are cast to the types that branch expects, so a wrong type for the
 * chosen arity throws ClassCastException at call time. Most branches return Unit or null; arity 0
 * returns whatever VideoPlayerView.onPreloadFailed returns.
 */
package ads.video2

import ads.banner.BannerSize
import ads.lifecycle.AdObserverAction
import ads7.PelsaViaBase
import ads7.PelsaViaEvent
import app.banner.BannerController
import app.banner.BannerHideTask
import app.banner.BannerRefreshTask
import app.banner.BannerShowTask
import app.interstitial.FelisInventoryBinding
import app.interstitial.FelisInventoryBinding.BannerSizeCollectJob
import app.news.PromoNewsBindingImpl
import app.util.LoadingViewUtils
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import java.util.Objects
import kotlinx.coroutines.launch

/**
 * arity is fixed at construction. Any value outside 0..5, including negatives, falls to the last
 * branch, which expects a PelsaViaBase receiver and an Ads argument.
 */
class ActionFunction1(
    val arity: Int,
    val receiver: Any?,
) : (Any?) -> Any? {

    /**
     * The suppression covers branch 3's cast to a function type, whose parameter types are erased
     * and cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? = when (arity) {
        0 -> VideoPlayerView.onPreloadFailed(receiver as VideoPlayerView, p as Throwable?)
        1 -> {
            val activity = receiver as FullscreenRendererActivity
            // The delay p goes straight to setCloseDelay, and the callback closes the ad on the
            // same activity with the info it is given.
            activity.setCloseDelay(p as kotlin.time.b_2) { info -> activity.closeAd(info) }
            Unit
        }
        2 -> {
            val binding = receiver as FelisInventoryBinding
            // The launched job is stored on the binding as bannerJob and runs in the scope
            // obtained for binding.activity.
            binding.bannerJob = LoadingViewUtils.getScope(binding.activity)
                .launch(block = BannerSizeCollectJob(p as BannerSize, binding))
            Unit
        }
        3 -> {
            (receiver as (String) -> Any?).invoke(p as String)
            Unit
        }
        4 -> {
            val action = p as AdObserverAction?
            val controller = receiver as BannerController
            // A null action does nothing, and the branch still returns null.
            if (action != null) {
                val adUnits = controller.adUnits
                Objects.toString(adUnits)
                val executor = controller.taskExecutor
                // Branches follow the action's ordinal.
                when (action.ordinal) {
                    // Ordinals other than 0, 4 and 5 schedule nothing.
                    0 -> executor.runOnDefault(BannerHideTask(controller, 1))
                    4 -> {
                        // retryStep is reset to 1 on every ordinal 4, even when no refresh
                        // follows.
                        controller.retryStep = 1L
                        val visibility = controller.visibility
                        if (visibility.isHidden) {
                            Objects.toString(adUnits)
                        } else if (visibility.stateOf(ContainerDisplayStates.RESUME) != ContainerDisplayStates.DISPLAYING) {
                            Objects.toString(adUnits)
                        } else {
                            executor.runOnDefault(BannerRefreshTask(controller, 1))
                        }
                    }
                    // Show tasks go to the UI thread, while hide and refresh tasks go through
                    // runOnDefault.
                    5 -> executor.runOnUI(BannerShowTask(controller, 1))
                }
            }
            null
        }
        5 -> {
            val binding = receiver as PromoNewsBindingImpl
            binding.setPendingUrl(null)
            binding.scope.launch(block = PromoNewsBindingImpl.NewsOpener.RetryJob(binding))
            null
        }
        else -> {
            val adsBase = receiver as PelsaViaBase
            // The config is stored before the event fires, so handlers of OnConfigurationAvailable
            // can already read adsConfig.
            adsBase.adsConfig = p as Ads
            adsBase.notifyEvent(PelsaViaEvent.OnConfigurationAvailable)
            Unit
        }
    }
}
