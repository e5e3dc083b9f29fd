package util

import android.os.Bundle

/** Puts a renderer failure into [bundle] under the keys its receivers read. */
fun putError(code: String?, bundle: Bundle, message: String?) {
    bundle.putString("ERROR_CODE", code)
    bundle.putString("ERROR_MESSAGE", message)
}
