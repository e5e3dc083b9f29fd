/*
 * Routes each BannerListener event to the MREC adapter. pause calls refreshState rather than
 * refresh, hide does nothing, and resume always passes true with a null second argument to
 * scheduleUpdate.
 */
package adapters.external

import app.ads.api.BannerListener
import app.model3.CodeText
import app.model3.ResultCode

class MrecCallbacks(val adapter: ExternalMrecAdapter) : BannerListener {
    override fun setAdListener(resultCode: ResultCode) {
        adapter.scheduleTask(resultCode)
    }

    override fun show() {
        adapter.scheduleDestroy()
    }

    override fun setSizeListener(codeText: CodeText) {
        adapter.scheduleCallback(codeText)
    }

    override fun hide() {}

    override fun pause() {
        adapter.refreshState()
    }

    override fun resume() {
        adapter.scheduleUpdate(true, null)
    }

    override fun destroy() {
        adapter.scheduleLoad()
    }

    override fun refresh() {
        adapter.scheduleReset()
    }
}
