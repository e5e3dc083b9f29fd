package app.service.factory

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import com.ixtenix.felis.errorreporting.FelisErrorReporting

/**
 * Keeps the display's current frame rate in the crash reports' metadata; the host activity calls
 * it on each resume, pause and top-resumed change, since the rate may change with the window.
 */
class FrameRateTracker(private val context: Context) {

    fun onActivityStateChanged() {
        val display = context.getSystemService(DisplayManager::class.java)?.getDisplay(Display.DEFAULT_DISPLAY) ?: return
        FelisErrorReporting.addMetadata("O7", "frameRate", display.refreshRate)
    }
}
