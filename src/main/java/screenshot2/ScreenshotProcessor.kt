package screenshot2

import android.graphics.Bitmap

/**
 * Turns a captured screenshot into the image that is shared.
 */
interface ScreenshotProcessor {
    suspend fun process(base: Bitmap): Bitmap
}
