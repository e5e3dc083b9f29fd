/*
 * Watches device rotation at UI sensor rate. On each change of coarse orientation, it asks the
 * WebView page whether a player container is present and hands the answer, with the new
 * orientation, to OrientationResultCallback.
 */
package screenorientation

import android.hardware.SensorManager
import android.view.OrientationEventListener
import androidx.fragment.app.FragmentActivity
import fragment.web.FragmentWebView
import fragment.web.OrientationResultCallback

class OrientationListener(
    context: FragmentActivity,
    private val controller: ScreenOrientationController,
    private val inverted: Boolean,
    private val webHolder: FragmentWebView,
) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {

    private var currentOrientation = Orientation.PORTRAIT

    override fun onOrientationChanged(degrees: Int) {
        // Degrees outside the four bands map to null and are ignored, including
        // OrientationEventListener's -1 for a flat device. inverted shifts every band by a quarter
        // turn: 90 gives REVERSE_LANDSCAPE normally but PORTRAIT when inverted.
        val newOrientation: Orientation? = when (degrees) {
            in 75..105 -> if (inverted) Orientation.PORTRAIT else Orientation.REVERSE_LANDSCAPE
            in 255..285 -> if (inverted) Orientation.REVERSE_PORTRAIT else Orientation.LANDSCAPE
            in 0..15, in 344..Int.MAX_VALUE -> if (inverted) Orientation.LANDSCAPE else Orientation.PORTRAIT
            in 165..195 -> if (inverted) Orientation.REVERSE_LANDSCAPE else Orientation.REVERSE_PORTRAIT
            else -> null
        }

        // currentOrientation updates before the script answers, so later readings in the same band
        // trigger nothing. Because it starts at PORTRAIT, an initial upright reading runs no
        // script.
        if (newOrientation != null && currentOrientation != newOrientation) {
            currentOrientation = newOrientation
            // Asks the page whether a JW Player video container is present
            webHolder.webView.evaluateJavascript(
                """
            (function () {
                return document.querySelectorAll('div.jw-video-container-player').length > 0;
            })()
        """,
                OrientationResultCallback(webHolder, newOrientation)
            )
        }
    }
}
