/*
 * Bridges an inventory renderer's callbacks to the ad adapter and an event listener, and owns the
 * renderer instance created for a bid. loadRenderer hands setup to RendererLoadTask through
 * AtomicExecutable, keyed by bid type; that task fills adInstance2, activityRef, listener and
 * htmlContent. The shown, closed, failed, clicked and completed callbacks go to rendererView as a
 * StateCallback, while loaded and custom actions go to the listener. release destroys the renderer
 * and drops both callback references.
 */
package renderer

import ad.mraid.Placement
import android.app.Activity
import app.ads.AdType
import app.ads3.BaseAdAdapter
import app.rtb.BidData
import app.rtb.ImpressionUrlCallable
import app.rtb.RtbConfig
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import core.AdCallback
import core.AsyncRunner
import core.ResultHolder
import executor.AtomicExecutable
import inventory.InventoryRenderer
import java.lang.ref.WeakReference
import `in`.OmSettings
import okhttp3.Response

class Renderer(
    private val adType: AdType,
    rtbConfig: RtbConfig,
    val taskExecutorService: AsyncRunner,
    private val containerHolder: ContainerHolder,
) :
    O7InventoryRendererListener {
    @JvmField var adInstance2: InventoryRenderer? = null
    @JvmField var activityRef: WeakReference<Activity?> = WeakReference(null as Activity?)
    @JvmField var listener: EventCallback? = null
    @JvmField var rendererView: BaseAdAdapter? = null
    /**
     * Only banners are inline; every other ad type, rewarded included, uses the interstitial
     * placement.
     */
    val placement: Placement by lazy {
        if (adType == AdType.BANNER) Placement.INLINE else Placement.INTERSTITIAL
    }

    val rewarded: Boolean by lazy {
        adType == AdType.REWARDED
    }
    var htmlContent: String? = null
    var bidData: BidData? = null

    override fun onShown() {
        (rendererView as StateCallback?)?.onCancel()
        bidData?.let { bidData ->
            bidData.impressionUrls?.let { impressionUrls ->
                if (impressionUrls.isNotEmpty()) {
                    val callback = impressionCallback
                    // Pings go through the container's AsyncRunner rather than
                    // taskExecutorService. Each URL gets its own 15 s timeout and a ResultHolder
                    // that carries the URL under key_url.
                    val taskExecutorService = containerHolder.asyncRunner
                    for (impressionUrl in impressionUrls) {
                        taskExecutorService.runWithTimeout(
                            ImpressionUrlCallable(impressionUrl, bidData),
                            callback,
                            15000L,
                            ResultHolder(hashMapOf<String, Any>("key_url" to impressionUrl)),
                        )
                    }
                }
            }
        }
    }

    override fun onCustomAction(params: String?) {
        // Custom actions reach the listener as event code 9, with the params passed through
        // unchanged.
        listener?.onEvent(9, params)
    }

    /**
     * The creative loaded: the owner's onClose, which the renderer adapters answer by refreshing
     * their state (loaded), as the first commit's no-argument callback did.
     */
    override fun onLoaded() {
        listener?.onClose()
    }

    /**
     * The creative closed: the adapter's onReady, which reports the impression and ends the
     * adapter (the first commit's two-argument callback).
     */
    override fun onClosed(errorCode: String?, errorMessage: String?) {
        (rendererView as StateCallback?)?.onReady()
    }

    override fun onFailed(error: String?) {
        (rendererView as StateCallback?)?.onError(error)
    }

    override fun onClicked() {
        (rendererView as StateCallback?)?.onShow()
    }

    override fun onCompleted() {
        (rendererView as StateCallback?)?.onHide()
    }

    /** An impression ping's outcome: nothing more to do, the ping is best effort. */
    private val impressionCallback = object : AdCallback<Response> {
        override fun onStart(result: ResultHolder) {}
        override fun onFailure(error: Throwable, resultHolder: ResultHolder) {}
        override fun onComplete(result: Response, resultHolder: ResultHolder) {}
    }

    fun release() {
        // The renderer is destroyed before its reference is dropped, and a second release does
        // nothing because every field is then null.
        this.adInstance2?.destroy()
        this.adInstance2 = null

        // Removing both references
        listener = null
        rendererView = null
    }

    fun loadRenderer(
        htmlContent: String,
        settings: Map<String, Any?>?,
        type: BidType?,
        activity: Activity,
        listener: EventCallback?,
        data: OmSettings?,
    ): Unit? {
        // The key embeds the bid type's value, so a null type yields RendererLoad_null.
        val keyName = "RendererLoad_${type?.value}"
        // Whatever AtomicExecutable returns for the keyed task is cast back to Unit?.
        return AtomicExecutable.getInstance().of<Unit?>(
            keyName,
            RendererLoadTask(this, activity, listener, settings, type, htmlContent, data),
        ) as Unit?
    }

    fun reportError(error: String) {
        // Errors reach the listener as event code 4 and are silently dropped once release has
        // cleared the listener.
        listener?.onEvent(4, error)
    }
}
