/*
 * Shows a snapshot of the activity's SurfaceView as the container's background while navigation
 * loads, and removes it when loading ends. setCapturePending arms one capture. The next
 * onLoadingChanged(true) uses it up by launching a coroutine that finds the SurfaceView and gets a
 * bitmap from SurfaceViewCapturer. container and activity must be set before any loading callback.
 */
package screenshot

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.Navigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Provider

internal class SurfaceViewBackground(
    private val capturer: SurfaceViewCapturer,
    private val scopeProvider: Provider<CoroutineScope>
) : Navigation.LoadingStateListener {

    internal var containerId: Int? = null
    internal var capturePending: Boolean = false

    internal var screenshotJob: Job? = null
    internal lateinit var container: View
    internal lateinit var activity: FragmentActivity

    /**
     * Arms the flag but never disarms it, so passing false leaves an earlier request in place.
     */
    fun setCapturePending(capturePending: Boolean) {
        if (capturePending) {
            this.capturePending = true
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            if (capturePending) {
                // Loading starting again while screenshotJob is still set throws
                // IllegalStateException.
                check(screenshotJob == null) { "screenshot capture is already in progress" }
                // If the container view is not found, childCount falls back to 0 and a capture
                // runs; a container with 2 children skips it.
                val containerId = containerId
                // Capture only when the container does not already hold content
                if (containerId == null || (activity.findViewById<ViewGroup>(containerId)?.childCount ?: 0) <= 0) {
                    screenshotJob = scopeProvider.get().launch {
                        // Any failure, including a missing SurfaceView, is swallowed and leaves
                        // the background unchanged.
                        runCatching {
                            withContext(capturer.mainDispatcher) {
                                val mainLooperContent = activity.window.decorView
                                val surfaceView = capturer.findSurfaceView(mainLooperContent) ?: throw SurfaceViewCapturer.CaptureException(
                                    "SurfaceView was not found"
                                )

                                capturer.requestBitmap(surfaceView)
                            }
                        }.onSuccess { bitmap ->
                            container.background = BitmapDrawable(activity.resources, bitmap)
                        }

                        // Clears only its own handle, so a job cancelled when loading ended cannot
                        // null out a newer capture.
                        if (screenshotJob === coroutineContext[Job]) {
                            screenshotJob = null
                        }
                    }
                }

                // Used up even when no capture was launched.
                this.capturePending = false
            }
        } else {
            screenshotJob?.cancel()
            screenshotJob = null

            container.background = null
        }
    }
}
