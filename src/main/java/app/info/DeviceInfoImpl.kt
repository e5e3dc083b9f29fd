/*
 * Answers device queries from Build constants, the PackageManager, a lazily resolved Context and
 * an injected list of SystemFeature objects. Context-based getters fetch the Context on each read,
 * so they reflect the current configuration, while only the processor count is cached. WebView
 * detection tries the androidx.webkit helper, then reflection on hidden framework classes, and
 * returns null unless a package with a version name is found.
 */
package app.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.BatteryManager
import android.os.Build
import app.util4.getDisplayCompat
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import java.lang.reflect.InvocationTargetException
import java.util.Date
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * contextProvider is resolved on every context-based read rather than held; systemFeatureList
 * backs getSystemFeature and the vibrate key.
 */
class DeviceInfoImpl(
    private val contextProvider: dagger.Lazy<Context>,
    private val systemFeatureList: List<SystemFeature>
) : DeviceInfo {

    override val deviceName: String
        get() = Build.DEVICE

    override val manufacturer: String?
        get() = Build.MANUFACTURER

    /**
     * Uses the caller's context, not contextProvider, so the density comes from that context's
     * display metrics.
     */
    override fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    override val model: String
        get() = Build.MODEL

    override val osVersion: String
        get() = Build.VERSION.RELEASE

    override val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    override val screenProperties: ScreenProperties
        get() {
            val context = contextProvider.get()
            val displayMetrics = context.resources.displayMetrics
            val configuration = context.resources.configuration
            // The mask keeps only the size-class bits of screenLayout, dropping flags such as the
            // long-screen and layout-direction bits.
            val screenSize = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            // width and height are reported as seen in portrait orientation
            return if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ScreenProperties(displayMetrics.widthPixels, displayMetrics.heightPixels, screenSize, displayMetrics.densityDpi)
            } else {
                // Any non-portrait orientation, undefined included, swaps the metrics: a landscape
                // reading of 2400x1080 becomes width 1080, height 2400.
                ScreenProperties(displayMetrics.heightPixels, displayMetrics.widthPixels, screenSize, displayMetrics.densityDpi)
            }
        }

    /**
     * Counted once on the first cpuCount read and kept for this object's lifetime, so later
     * changes are not seen.
     */
    private val lazyValue by lazy {
        val cores = Runtime.getRuntime().availableProcessors()
        cores
    }

    override val cpuCount: Int
        get() = lazyValue

    /**
     * Only five lowercase keys are known: four query PackageManager features, vibrate uses the
     * injected SystemFeature with that id and is false if none exists, and every other key,
     * including other casing, is false.
     */
    override fun hasSystemFeature(feature: String): Boolean {
        return when (feature) {
            "camera" -> contextProvider.get().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
            "gyroscope" -> contextProvider.get().packageManager.hasSystemFeature(
                PackageManager.FEATURE_SENSOR_GYROSCOPE
            )
            "vibrate" -> getSystemFeature("vibrate")?.isSupported
                ?: false
            "accelerometer" -> contextProvider.get().packageManager.hasSystemFeature(
                PackageManager.FEATURE_SENSOR_ACCELEROMETER
            )
            "microphone" -> contextProvider.get().packageManager.hasSystemFeature(
                PackageManager.FEATURE_MICROPHONE
            )
            else -> false
        }
    }

    override val webViewInfo: WebViewInfo?
        @SuppressLint("PrivateApi")
        get() {
            val context = contextProvider.get()
            var packageInfo: PackageInfo? = null
            val sdkInt = Build.VERSION.SDK_INT

            // Both branches call the same helper; before O the reflection exceptions are
            // swallowed, leaving packageInfo null so the fallback below runs.
            if (sdkInt >= Build.VERSION_CODES.O) {
                packageInfo = androidx.webkit.WebViewCompat.getCurrentWebViewPackage(context)
            } else {
                try {
                    packageInfo = androidx.webkit.WebViewCompat.getCurrentWebViewPackage(context)
                } catch (e: ClassNotFoundException) {
                } catch (e: IllegalAccessException) {
                } catch (e: InvocationTargetException) {
                } catch (e: NoSuchMethodException) {
                }
            }

            if (packageInfo == null) {
                packageInfo = try {
                    // the WebView package name is only reachable through hidden framework APIs
                    val webViewPackage = if (sdkInt <= Build.VERSION_CODES.M) {
                        // M and below query WebViewFactory, later releases WebViewUpdateService;
                        // both are static methods invoked with a null receiver.
                        Class.forName("android.webkit.WebViewFactory")
                            .getMethod("getWebViewPackageName")
                            .invoke(null) as String?
                    } else {
                        Class.forName("android.webkit.WebViewUpdateService")
                            .getMethod("getCurrentWebViewPackageName")
                            .invoke(null) as String?
                    }
                    if (webViewPackage == null) {
                        // This return leaves the whole getter with null, not just the try
                        // expression, and so do the catches below.
                        return null
                    }
                    try {
                        context.packageManager.getPackageInfo(webViewPackage, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        // An unknown package name leaves packageInfo null, which the let below
                        // passes through as null.
                        null
                    }
                } catch (e: ClassNotFoundException) {
                    return null
                } catch (e: IllegalAccessException) {
                    return null
                } catch (e: InvocationTargetException) {
                    return null
                } catch (e: NoSuchMethodException) {
                    return null
                }
            }

            // A package with no versionName yields null rather than a WebViewInfo without a
            // version.
            return packageInfo?.let {
                val version = it.versionName
                if (version == null) {
                    null
                } else {
                    WebViewInfo(it.packageName, version)
                }
            }
        }

    override val batteryInfo: BatteryInfo
        get() {
            // Registering a null receiver for the sticky battery broadcast returns its latest
            // Intent without subscribing; a null Intent leaves 0 percent and not charging.
            val batteryIntent =
                contextProvider.get().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            var batteryPercentage = 0.0f
            var isCharging = false

            if (batteryIntent != null) {
                val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                val status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

                // Missing extras read as -1 and keep 0 percent; level 45 with scale 50 gives 90.0,
                // which rounds to 90.
                if (level != -1 && scale != -1) {
                    batteryPercentage = (level.toFloat() / scale) * 100.0f
                }
                // A full status counts as charging as well.
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
            }

            return BatteryInfo(batteryPercentage.roundToInt(), isCharging)
        }

    override val osDescription: String
        get() {
            // Shape: Android OS <release> / API-<sdk level> (<build ID>/<incremental>).
            return StringBuilder().apply {
                append("Android OS ")
                append(Build.VERSION.RELEASE)
                append(" / API-")
                append(Build.VERSION.SDK_INT)
                append(" (")
                append(Build.ID)
                append('/')
                append(Build.VERSION.INCREMENTAL)
                append(')')
            }.toString()
        }

    override fun getSystemFeature(feature: String): SystemFeature? {
        // Exact id match; with duplicate ids the earliest entry wins, and null is returned when
        // none matches.
        return systemFeatureList.find { it.id == feature }
    }

    /**
     * Milliseconds from UTC at the current instant, so daylight saving is included; UTC+2 gives
     * 7200000.
     */
    override val timeZoneOffset: Int
        get() = TimeZone.getDefault().getOffset(Date().time)

    /**
     * Returns the display mode's longer physical side over the real size's longer side, never
     * below 1; a 3200-pixel mode on a 2400-pixel real size gives about 1.333.
     */
    @Suppress("DEPRECATION")
    override fun getScreenBrightness(activity: Activity): Float {
        val display = activity.getDisplayCompat()

        // physical resolution of the current display mode
        val mode = display.mode
        val screenSize = maxOf(mode.physicalWidth, mode.physicalHeight)

        // gets resolution of screen includes statusbar and softkeys
        val size = Point()
        display.getRealSize(size)
        val width = size.x
        val height = size.y

        val realSize = maxOf(width, height)
        return if (screenSize > realSize) {
            screenSize.toFloat() / realSize
        } else {
            1f
        }
    }

    override val primaryAbi: String
        get() {
            // SUPPORTED_ABIS lists ABIs in preference order, so index 0 is the most preferred.
            return Build.SUPPORTED_ABIS[0]
        }
}
