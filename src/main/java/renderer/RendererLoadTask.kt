/*
 * Builds and starts the inventory renderer for a Renderer when invoked. It stores the activity and
 * listener on the Renderer and maps the bid's settings map onto a default RendererSettings. It
 * then overrides placement, orientation, user agent, safe-area insets and measurement settings.
 * For MRAID or VAST bids it creates a matching renderer that calls back into the Renderer and
 * loads the HTML into it; any other type reports an event instead.
 */
package renderer

import ad.mraid.MraidInventoryRenderer
import ad.mraid.Placement
import android.app.Activity
import android.content.pm.ActivityInfo
import android.webkit.WebSettings
import app.fullscreen2.Insets
import app.lazy.DisplayObstructionsFactory
import app.vast.VastInventoryRenderer
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.renderer.common.RendererSettings
import json.JsonMapper
import java.lang.ref.WeakReference
import `in`.OmSettings

class RendererLoadTask(
    val renderer: Renderer,
    val activity: Activity,
    val listener: EventCallback?,
    val settingsMap: Map<String, Any?>?,
    val adType: BidType?,
    val htmlContent: String,
    val placementData: OmSettings?,
) : () -> Unit? {
    override fun invoke(): Unit? {
        renderer.activityRef = WeakReference(activity)
        renderer.listener = listener

        val rendererSettings =
            JsonMapper.instance().fromMap(settingsMap, RendererSettings())
        val isFullscreen = renderer.placement == Placement.INTERSTITIAL
        val isRewarded = renderer.rewarded
        // Any requested orientation other than portrait, unspecified included, counts as
        // landscape.
        val isLandscape = activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val userAgent = WebSettings.getDefaultUserAgent(activity)
        val ignoreSafeArea =
            rendererSettings.isIgnoreSafeArea == true || renderer.bidData?.advertiserName == "ExampleStudio"
        val preloadInBackground = rendererSettings.preloadInBackground == true
        val safeArea = DisplayObstructionsFactory.forActivity(activity).safeArea.value
        val insets = Insets(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom)
        // copy keeps the mapped settings except the listed fields, with MRAID logging forced off
        // and a default OmSettings used when placementData is null.
        val finalSettings = rendererSettings.copy(
            isIgnoreSafeArea = ignoreSafeArea,
            preloadInBackground = preloadInBackground,
            userAgent = userAgent,
            isFullscreen = isFullscreen,
            isLandscape = isLandscape,
            isRewarded = isRewarded,
            omSettings = placementData ?: OmSettings(),
            mraidLoggingEnabled = false,
            insets = insets,
        )
        renderer.adInstance2 = when (adType) {
            BidType.MRAID -> MraidInventoryRenderer(
                renderer.taskExecutorService.getScope(),
                renderer.placement,
                finalSettings,
                renderer,
            )

            BidType.VAST -> VastInventoryRenderer(renderer.taskExecutorService.getScope(), finalSettings, renderer)
            else -> null
        }
        renderer.htmlContent = htmlContent
        // The task returns load's result when a renderer was created; otherwise it returns the
        // listener's result for event code 2, which is null when there is no listener.
        return if (renderer.adInstance2 != null) {
            renderer.adInstance2?.load(activity, htmlContent)
        } else {
            listener?.onEvent(2, "O7InventoryRenderer not initialized.")
        }
    }
}
