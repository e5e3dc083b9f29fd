package ad.mraid

import android.os.Bundle
import app.fullscreen2.ResultSender
import util.putError

class ErrorReporter(private val sender: ResultSender, private val bridge: MraidBridge) : (String,String) -> Unit {
    // Report to parent.
    override fun invoke(code: String, msg: String) {
        // The error extras are sent first. A full-screen host then finishes and sends the close
        // result itself; inline only result 6 is sent.
        sender.send(3, Bundle().apply { putError(code, this, msg) })

        bridge.onClose?.invoke() ?: sender.send(6) // Always finish on error.
    }
}
