package fragment.web

import android.content.pm.ActivityInfo
import android.webkit.ValueCallback
import screenorientation.Orientation

/**
 * The page's answer to whether it shows a video player ("true"/"false"): while it does, the
 * activity turns to the device orientation that was read; otherwise the orientation stays.
 */
class OrientationResultCallback(
    private val webHolder: FragmentWebView,
    private val orientation: Orientation,
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        if (value != "true") return
        webHolder.fragment.requestedOrientation = when (orientation) {
            Orientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Orientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Orientation.REVERSE_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            Orientation.REVERSE_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
    }
}
