package ad.mraid

import android.os.Bundle
import app.fullscreen2.ResultSender
import util.putError

class ErrorReporter(private val sender: ResultSender, private val bridge: MraidBridge) : (String,String) -> Unit {
    // Report to parent.
    override fun invoke(code: String, msg: String) {
        // The error extras are sent before result 6, and onClose runs last, only if set.
        sender.send(3, Bundle().apply { putError(code, this, msg) })

        sender.send(6)
        bridge.onClose?.invoke() // Always finish on error.
    }
}
