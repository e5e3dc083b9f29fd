/*
 * Forwards each BannerListener callback from the proxy to a scheduling or state method on the
 * owning ExternalRewardedAdapter, so proxy events drive the adapter's own state.
 */
package adapters.external

import app.ads.api.BannerListener
import app.model3.CodeText
import app.model3.ResultCode

class ExternalRewardedListener(private val adapter: ExternalRewardedAdapter) : BannerListener {
    override fun refresh() = adapter.scheduleReset()
    override fun destroy() = adapter.scheduleLoad()
    /**
     * Passes the adapter's current loaded value along with true.
     */
    override fun resume() = adapter.scheduleUpdate(true, adapter.loaded)
    override fun pause() = adapter.refresh()
    override fun hide() = adapter.onAdReady()
    override fun setSizeListener(size: CodeText) = adapter.scheduleCallback(size)
    override fun show() = adapter.scheduleDestroy()
    override fun setAdListener(adListener: ResultCode) = adapter.scheduleTask(adListener)
}
