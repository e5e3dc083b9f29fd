package adapters.external

import ads.errors.AdLoadError
import app.ads.api.BannerListener
import app.model3.CodeText
import app.model3.ResultCode

/**
 * Relays each listener event to one method of the owning adapter, which does the work. hide has no
 * effect, and resume always passes true and null.
 */
class BannerCallbacks(val adapter: ExternalBannerAdapter) : BannerListener {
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
        adapter.refresh()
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

    // The same events under the names the channel banner's ad listener reports them by
    // (app.input.CompositeHelper), as the channel SDK's other ad controllers report them.

    fun onAdLoaded() = pause()

    fun onAdShown() = show()

    fun onAdClicked() = destroy()

    fun onAdClosed() = resume()

    /** The failure side: a load error reaches the adapter as its code and message. */
    val listener: BannerCallbacks get() = this

    fun onAdFailedToLoad(error: AdLoadError) = setSizeListener(CodeText(error.code, error.message))
}
