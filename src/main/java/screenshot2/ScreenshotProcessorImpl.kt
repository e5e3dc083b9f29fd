/*
 * Stamps a screenshot with the app's launcher icon and a logo drawable. process switches to the
 * injected dispatcher and renders the icon and the logo resource into ARGB bitmaps. It then draws
 * both onto a mutable copy of the base, so the caller's bitmap is left as it was.
 */
package screenshot2

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ScreenshotProcessorImpl(private val activity: FragmentActivity, private val scope: CoroutineDispatcher) : ScreenshotProcessor {

    /**
     * Renders at the drawable's intrinsic size; a drawable reporting no intrinsic size (-1) makes
     * Bitmap.createBitmap throw.
     */
    private fun createBitmapFromDrawable(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun createBitmapFromResource(resourceId: Int): Bitmap {
        val resources = activity.resources
        val theme = activity.theme
        // A missing drawable becomes a NotFoundException carrying the id, so process fails instead
        // of drawing nothing.
        val drawable = ResourcesCompat.getDrawable(resources, resourceId, theme) ?: throw Resources.NotFoundException("Resource ID $resourceId not found")
        return createBitmapFromDrawable(drawable)
    }

    // Draws the app icon in the top right corner and the logo to the left of it, vertically centred on the icon
    private fun overlayBitmaps(base: Bitmap, icon: Bitmap, logo: Bitmap): Bitmap {
        // Canvas needs a mutable bitmap, and copying keeps the caller's base unchanged.
        val result = base.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        // Icon width is a tenth of the base width, with height following the icon's aspect; a 1000
        // px base and a square icon give the rect (880, 9, 980, 109).
        val iconSize = base.width / 10
        val aspectIcon = icon.height.toFloat() / icon.width.toFloat()
        val iconRect = Rect(
            (base.width - iconSize - 20),
            9,
            (base.width - 20),
            9 + (iconSize * aspectIcon).toInt()
        )
        canvas.drawBitmap(icon, null, iconRect, null)

        val logoMaxWidth = (base.width / 2)
        // A 200x100 logo gives height 0.5 * 100 * 2.5 = 125 and width 250, under the cap of 500; a
        // capped width leaves the height as is, so the logo is drawn narrower than its aspect.
        val logoHeight = (logo.height.toFloat() / logo.width.toFloat() * iconSize * 2.5f).toInt()
        val logoScaledWidth = (logoHeight * (logo.width.toFloat() / logo.height.toFloat())).toInt()
        val logoFinalWidth = if (logoScaledWidth > logoMaxWidth) logoMaxWidth else logoScaledWidth
        // With those numbers the top is 59 - 62 - 11 = -14: centred on the icon, then raised 11
        // px.
        val logoRect = Rect(
            (iconRect.left - logoFinalWidth - 20),
            (iconRect.top + iconRect.bottom) / 2 - logoHeight / 2 - 11,
            (iconRect.left - 20),
            (iconRect.top + iconRect.bottom) / 2 - logoHeight / 2 - 11 + logoHeight
        )
        canvas.drawBitmap(logo, null, logoRect, null)

        return result
    }

    override suspend fun process(base: Bitmap): Bitmap = withContext(scope) {
        val icon = activity.applicationInfo.loadIcon(activity.packageManager)
        val iconBitmap = createBitmapFromDrawable(icon)
        val logoBitmap = createBitmapFromResource(R.drawable.loading_screen_logo_translation)
        overlayBitmaps(base, iconBitmap, logoBitmap)
    }
}
