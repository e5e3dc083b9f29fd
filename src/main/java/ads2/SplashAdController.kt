/*
 * Shows the SDK splash inside a full-screen renderer. startLoad creates a bare FrameLayout and
 * lets AdApplication.loadSplash fill it, with SplashAdListener relaying events. loadAd gates on
 * SDK initialization like the other controllers. onActivityAttached refreshes the listener and
 * opens FullscreenRendererActivity targeting that same container; SplashAdListener.onAdClose later
 * finishes the activity that FullscreenRendererActivity.V refers to.
 */
package ads2

import android.app.Activity
import android.widget.FrameLayout
import adapters.external.ContinuationStatusCallback
import adapters.external.ExternalSplashListener
import adapters.external.PrivacyConfigCallback
import app.ads.LegislationData
import app.ads.api.ActivityLifecycleBanner
import app.ads.api.AdLoadState
import app.ads.api.BannerListener
import com.garnorio.ad.AdApplication
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.RendererTarget
import kotlin.time.Duration

class SplashAdController : ActivityLifecycleBanner {
    private var splashCallback: ExternalSplashListener? = null
    private lateinit var container: FrameLayout

    override fun startLoad(activity: Activity, listener: BannerListener) {
        // Throws ClassCastException when the listener is not an ExternalSplashListener.
        val callback = listener as ExternalSplashListener
        splashCallback = callback
        val bannerContainer = FrameLayout(activity)
        container = bannerContainer
        AdApplication.loadSplash(activity, bannerContainer, SplashAdListener(callback))
    }

    override fun loadAd(
        activity: Activity,
        data: LegislationData,
        continuation: ContinuationStatusCallback,
        privacyConfig: PrivacyConfigCallback,
    ) {
        if (AdInitState.initialized) {
            continuation.invoke(AdLoadState.Initialized)
        } else {
            AdApplication.attachApplication(
                activity,
                InitCallbackAdapter(continuation)
            )
        }
    }

    /**
     * Needs startLoad first, since container is lateinit and unset before it; Duration.INFINITE is
     * passed as the close-button delay.
     */
    override fun onActivityAttached(activity: Activity) {
        splashCallback?.refresh()
        FullscreenRendererActivity.newInstance(
            activity,
            RendererTarget.ViewTarget(
                container,
                RendererSettings(showCloseButtonAfter = Duration.INFINITE)
            )
        )
    }
}
