/*
 * Relays SDK splash events to ExternalSplashListener: load success pauses and click destroys.
 * onCallback shows. Close resumes, then finishes the activity held in FullscreenRendererActivity.V
 * if there is one. Failure goes to the adapter's onFail as ResultCode 9.
 */
package ads2

import adapters.external.ExternalSplashListener
import app.model3.ResultCode
import com.garnorio.ad.OnSplashAdListener
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

class SplashAdListener(private val callback: ExternalSplashListener) : OnSplashAdListener {

    override fun onAdLoadSuccess() {
        callback.pause()
    }

    override fun onAdClick() {
        callback.destroy()
    }

    override fun onAdClose() {
        callback.resume()

        val reference = FullscreenRendererActivity.V
        if (reference != null) {
            reference.get()?.finish()
        }
    }

    override fun onAdFail() {
        callback.adapter.onFail(ResultCode(9, "onAdFail"))
    }

    override fun onCallback() {
        callback.show()
    }
}
