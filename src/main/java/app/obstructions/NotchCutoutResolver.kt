/*
 * Estimates the display cutout rectangle on devices from several manufacturers and converts it
 * into an obstruction list. It probes vendor system properties, features or helper classes through
 * reflection. resolveArea picks a branch by the exact manufacturer string and derives the cutout
 * height and width in pixels. cutoutRect then places a centred rectangle against the screen edge
 * that holds the cutout for the given orientation. An unmatched manufacturer, an absent feature, a
 * reflection failure or a zero dimension ends in null.
 */
package app.obstructions

import android.app.Activity
import android.os.Build
import app.info.ExtendedEnvironmentInfo
import app.lazy.ObstructionsProvider
import app.model.ObstructionArea
import app.util4.getDisplayCompat
import app.util4.getRealSize
import screenorientation.Orientation
import util.LoadingViewUtils
import kotlin.math.roundToInt

class NotchCutoutResolver(
    private val deviceInfo: ExtendedEnvironmentInfo
) : ObstructionsProvider {

    override suspend fun retrieveObstructions(
        activity: Activity,
        orientation: Orientation
    ): List<ObstructionArea>? {
        // Only the manufacturer from the device info selects the probe; the orientation only
        // decides which edge the rectangle sits against.
        return resolveArea(activity, orientation, deviceInfo.deviceInfo.manufacturer)
            ?.let {
                LoadingViewUtils.toObstructions(it)
            }
    }

    private fun resolveArea(
        activity: Activity,
        orientation: Orientation,
        manufacturer: String?
    ): ObstructionArea? {
        // Matching is exact and case-sensitive, so for example "oppo" or "Huawei" match no branch;
        // a branch whose probe fails falls out of the when to the final null.
        when (manufacturer) {
            "OPPO" -> {
                // The OPPO branch goes on only when the package manager reports the vendor
                // feature; otherwise it falls through to null.
                val hasHeteromorphism = activity.applicationContext
                    .packageManager
                    .hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                if (hasHeteromorphism) {
                    runCatching {
                        val properties = Class.forName("android.os.SystemProperties")
                        val get = properties.getMethod("get", String::class.java)
                        val ft = get.invoke(properties.newInstance(), "ro.oppo.screen.heteromorphism") as String
                        val positions = IntArray(4)
                        var count = 0
                        ft.split(Regex("[,:]")).dropLastWhile { it.isEmpty() }.forEach { piece ->
                            if (!piece.startsWith("", ignoreCase = true)) {
                                positions[count] = piece.toInt()
                                count++
                            }
                        }
                        // Height is the fourth value minus the second and width the third minus
                        // the first, so values 10,0,90,50 would give height 50 and width 80.
                        val height = positions[3] - positions[1]
                        val width = positions[2] - positions[0]
                        // runCatching is inline, so this return leaves resolveArea directly; if
                        // anything above throws, getOrNull yields null and control falls through
                        // to the final null.
                        return cutoutRect(activity, orientation, height, width)
                    }.getOrNull()?.let { return it }
                }
            }

            "vivo" -> {
                // If the vendor helper reports either of the two feature checks as supported, the
                // branch goes on; a missing class or a failing call counts as unsupported.
                val fullScreenFeatures = runCatching {
                    val featureClass = activity.applicationContext.classLoader.loadClass("android.util.FtFeature")
                    val isFeatureSupport = featureClass.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                    ((isFeatureSupport.invoke(featureClass, 0x00000008) as Boolean)
                        || (isFeatureSupport.invoke(featureClass, 0x00000020) as Boolean))
                }.getOrDefault(false)
                if (fullScreenFeatures) {
                    val metrics = activity.resources.displayMetrics
                    // The vivo size is fixed in density-independent units, 27 tall by 100 wide; at
                    // density 3.0 that is 81 by 300 pixels.
                    return cutoutRect(
                        activity,
                        orientation,
                        (metrics.density * 27F).roundToInt(),
                        (metrics.density * 100F).roundToInt()
                    )
                }
            }

            "Xiaomi" -> {
                // The notch flag is read with default 0 and counts only when it equals exactly 1;
                // the getter is made accessible first, and any reflection failure yields false.
                val notch = runCatching {
                    val properties = Class.forName("android.os.SystemProperties")
                    val getInt = properties.getDeclaredMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                    getInt.isAccessible = true
                    getInt.invoke(null, "ro.miui.notch", 0) as Int == 1
                }.getOrDefault(false)
                if (notch) {
                    return runCatching {
                        val resources = activity.resources
                        val heightId = resources.getIdentifier("notch_height", "dimen", "android")
                        val widthId = resources.getIdentifier("notch_width", "dimen", "android")
                        // System dimen resources take precedence; only when either id is missing
                        // does the model table supply height-to-width pixel pairs.
                        val bounds: Pair<Int, Int> = if (heightId > 0 && widthId > 0) {
                            resources.getDimensionPixelSize(heightId) to resources.getDimensionPixelSize(widthId)
                        } else {
                            // An unlisted model yields 0 to 0, which cutoutRect turns into null.
                            when (Build.MODEL) {
                                "MI 8 Explorer Edition" -> 89 to 560
                                "Mi 8" -> 89 to 560
                                "POCO F1" -> 86 to 588
                                "Redmi 6 Pro" -> 89 to 352
                                "MI 8 SE" -> 85 to 540
                                "MI 8 UD" -> 89 to 560
                                "MI8Lite" -> 82 to 296
                                else -> 0 to 0
                            }
                        }
                        return cutoutRect(activity, orientation, bounds.first, bounds.second)
                    }.getOrNull()
                }
            }

            "smartisan" -> {
                val support = runCatching {
                    val cls = activity.applicationContext.classLoader.loadClass("smartisanos.api.DisplayUtilsSmt")
                    cls.getMethod("isFeatureSupport", Int::class.javaPrimitiveType).invoke(cls, 1) as Boolean
                }.getOrDefault(false)
                if (support) {
                    // Smartisan uses a fixed cutout 82 pixels tall and 104 wide whenever the
                    // vendor helper reports support.
                    return cutoutRect(activity, orientation, 82, 104)
                }
            }

            "HUAWEI", "HONOR" -> {
                val huaweiNotch = runCatching {
                    val huaweiUtil = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                    huaweiUtil.getMethod("hasNotchInScreen").invoke(huaweiUtil) as Boolean
                }.getOrDefault(false)
                if (huaweiNotch) {
                    return runCatching {
                        val huaweiUtil = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                        // The size array is read as width at index 0 and height at index 1; the
                        // helper class is loaded again here, and any failure or short array
                        // returns null.
                        val notchSize = huaweiUtil.getMethod("getNotchSize").invoke(huaweiUtil) as IntArray
                        val webWidth = notchSize[0]
                        val htmlHeight = notchSize[1]
                        cutoutRect(
                            activity,
                            orientation,
                            htmlHeight,
                            webWidth
                        )
                    }.getOrNull()
                }
            }
        }

        return null
    }

    companion object {
        private fun cutoutRect(
            activity: Activity,
            orientation: Orientation,
            cutoutHeight: Int,
            cutoutWidth: Int
        ): ObstructionArea? {
            // A zero height or width means no known cutout, so no area is produced; negative
            // values are not checked.
            if (cutoutHeight == 0 || cutoutWidth == 0) return null
            // Coordinates are based on the full real display size, not the app window.
            val size = getRealSize(activity.getDisplayCompat())
            val width = size.width
            val height = size.height
            return when (orientation) {
                // Portrait centres the cutout horizontally on the top edge: on a screen 1080 wide,
                // a cutout 300 wide and 81 tall gives left 390, right 690, top 0, bottom 81.
                Orientation.PORTRAIT -> ObstructionArea(
                    left = (width - cutoutWidth) / 2,
                    top = 0,
                    right = (width + cutoutWidth) / 2,
                    bottom = cutoutHeight
                )

                // Landscape turns the cutout on its side against the right edge, so cutoutHeight
                // spans horizontally: on 2340 by 1080, a cutout 300 wide and 81 tall covers x 2259
                // to 2340 and y 390 to 690.
                Orientation.LANDSCAPE -> ObstructionArea(
                    left = width - cutoutHeight,
                    top = (height - cutoutWidth) / 2,
                    right = width,
                    bottom = (height + cutoutWidth) / 2
                )

                // This is the same centring as PORTRAIT, flush with the bottom edge.
                Orientation.REVERSE_PORTRAIT -> ObstructionArea(
                    left = (width - cutoutWidth) / 2,
                    top = height - cutoutHeight,
                    right = (width + cutoutWidth) / 2,
                    bottom = height
                )

                // This mirrors LANDSCAPE against the left edge.
                Orientation.REVERSE_LANDSCAPE -> ObstructionArea(
                    left = 0,
                    top = (height - cutoutWidth) / 2,
                    right = cutoutHeight,
                    bottom = (height + cutoutWidth) / 2
                )
            }
        }
    }
}
