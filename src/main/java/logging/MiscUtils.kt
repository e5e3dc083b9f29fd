package logging

import android.content.res.Resources
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import app.model.ObstructionArea
import app.util4.DisplaySize
import screenorientation.Orientation

/**
 * Small shared helpers: the null checks of the generated factories and component methods, value
 * checks, dp/px conversion and the rotation of obstruction areas. Instances serve as the module
 * that ApplicationComponent takes and as the default accessibility text helper.
 */
open class MiscUtils {

    /** No view id is available below JellyBean MR2. */
    open fun getAccessibilityText(accessibilityNodeInfo: AccessibilityNodeInfo): String? = null

    companion object {

        @JvmStatic
        fun <T : Any> checkProvidesNotNull(value: T?): T =
            value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")

        @JvmStatic
        fun <T : Any> checkReturnNotNull(value: T?): T =
            value ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")

        @JvmStatic
        fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = compareValues(a, b)

        @JvmStatic
        fun <T> singletonSet(element: T): Set<T> = setOf(element)

        @JvmStatic
        fun <T> requireNonNull(value: T?, message: String): T = value ?: throw NullPointerException(message)

        @JvmStatic
        fun requireNotBlank(value: String?, message: String): String {
            require(!value.isNullOrBlank()) { message }
            return value
        }

        @JvmStatic
        fun logWithTimestamp(level: Int, message: String) {
            Log.println(if (level == 0) Log.DEBUG else Log.ERROR, "SDK", "${System.currentTimeMillis()} $message")
        }

        @JvmStatic
        fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()

        @JvmStatic
        fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

        /**
         * Maps an area given in portrait coordinates onto the screen in [orientation]; [realSize]
         * is the screen size in that orientation.
         */
        @JvmStatic
        fun rotateRectForOrientation(realSize: DisplaySize, orientation: Orientation, area: ObstructionArea): ObstructionArea {
            val w = realSize.width
            val h = realSize.height
            return when (orientation) {
                Orientation.PORTRAIT -> area
                Orientation.REVERSE_PORTRAIT -> area.copy(left = w - area.right, top = h - area.bottom, right = w - area.left, bottom = h - area.top)
                Orientation.LANDSCAPE -> area.copy(left = area.top, top = h - area.right, right = area.bottom, bottom = h - area.left)
                Orientation.REVERSE_LANDSCAPE -> area.copy(left = w - area.bottom, top = area.left, right = w - area.top, bottom = area.right)
            }
        }
    }
}
