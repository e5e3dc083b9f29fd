/*
 * Maps SDK init results onto the continuation. Success sets AdInitState.initialized, then reports
 * Waiting. Fail reports Keys with the code as text (7 becomes "7") and leaves the flag false, so a
 * later loadAd starts initialization again.
 */
package ads2

import adapters.external.ContinuationStatusCallback
import app.ads.api.AdLoadState
import com.garnorio.ad.InitCallback

class InitCallbackAdapter(
    private val callback: ContinuationStatusCallback
) : InitCallback {

    override fun success() {
        AdInitState.initialized = true

        callback.invoke(AdLoadState.Waiting())
    }

    override fun fail(code: Int, message: String) {
        callback.invoke(
            AdLoadState.Keys(
                code.toString(),
                message
            )
        )
    }
}
