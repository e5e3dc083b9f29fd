/*
 * Finds the first SurfaceView in a view tree and copies its pixels into a new bitmap with
 * PixelCopy, as suspend calls. captureScreenshot searches the tree on mainDispatcher.
 * requestBitmap then allocates the bitmap on defaultDispatcher and suspends until the PixelCopy
 * callback resumes it on the main looper.
 */
package screenshot

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.info.ExtendedEnvironmentInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SurfaceViewCapturer(
    private val environment: ExtendedEnvironmentInfo,
    val mainDispatcher: CoroutineDispatcher,
    val defaultDispatcher: CoroutineDispatcher
) {

    /**
     * Thrown when no SurfaceView is found or PixelCopy reports anything but success.
     */
    class CaptureException(
        message: String
    ) : Exception(message)

    /**
     * Returns the view itself when it is a SurfaceView and null for any other leaf, searching
     * children in index order.
     */
    fun findSurfaceView(content: View): SurfaceView? {
        return when (content) {
            is SurfaceView -> content
            is ViewGroup -> {
                // Depth-first search, the first SurfaceView found wins
                for (i in 0 until content.childCount) {
                    val found = findSurfaceView(content.getChildAt(i))
                    if (found != null) {
                        return found
                    }
                }
                null
            }
            else -> null
        }
    }

    suspend fun requestBitmap(view: SurfaceView): Bitmap {
        return withContext(defaultDispatcher) {
            suspendCancellableCoroutine { continuation ->
                val screenProperties = environment.deviceInfo.screenProperties

                // The bitmap is sized from the screen properties, not the view; at 4 bytes per
                // pixel, 1080 x 2400 takes 10,368,000 bytes.
                val bitmap = Bitmap.createBitmap(
                    screenProperties.width,
                    screenProperties.height,
                    Bitmap.Config.ARGB_8888
                )

                PixelCopy.request(
                    view,
                    bitmap,
                    { copyResult ->
                        if (continuation.isCancelled) {
                            return@request
                        }

                        if (copyResult == PixelCopy.SUCCESS) {
                            continuation.resume(bitmap)
                        } else {
                            // Any other result, such as a timeout or an invalid source, fails the
                            // call and puts the code in the message.
                            continuation.resumeWithException(
                                CaptureException("PixelCopy failed with result: $copyResult")
                            )
                        }
                    },
                    Handler(Looper.getMainLooper())
                )
            }
        }
    }

    /**
     * Captures the activity's SurfaceView (the engine's frame) into a bitmap.
     */
    suspend fun captureScreenshot(activity: FragmentActivity): Bitmap {
        val surfaceView = withContext(mainDispatcher) { findSurfaceView(activity.window.decorView) }
            ?: throw CaptureException("SurfaceView was not found")
        return requestBitmap(surfaceView)
    }
}
