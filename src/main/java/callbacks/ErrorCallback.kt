package callbacks

import android.util.Log

/** Told why a request that network.RequestSender sent failed; the failure is logged with its kind. */
class ErrorCallback(val kind: Int) {
    fun onError(error: Exception) {
        Log.w("RequestSender", "request failed (kind $kind)", error)
    }
}
