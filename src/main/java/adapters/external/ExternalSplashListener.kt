/*
 * Forwards each BannerListener callback from the proxy to the owning ExternalSplashAdapter,
 * mirroring the rewarded listener except where noted.
 */
package adapters.external

import app.ads.api.BannerListener
import app.model3.CodeText
import app.model3.ResultCode

class ExternalSplashListener(val adapter: ExternalSplashAdapter) : BannerListener {
    override fun refresh() = adapter.scheduleReset()

    override fun destroy() = adapter.scheduleLoad()

    /**
     * Passes null where the rewarded listener passes its loaded value.
     */
    override fun resume() = adapter.scheduleUpdate(true, null)

    override fun pause() = adapter.refreshState()

    /**
     * Intentionally does nothing; the rewarded listener calls onAdReady here.
     */
    override fun hide() {}

    override fun setSizeListener(size: CodeText) = adapter.scheduleCallback(size)

    override fun show() = adapter.scheduleDestroy()

    override fun setAdListener(adListener: ResultCode) = adapter.scheduleTask(adListener)
}
