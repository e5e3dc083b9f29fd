package app.info

import android.app.Activity
import android.content.Context
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature

/**
 * Read-only device properties, where only web view info and a looked-up system feature may be null.
 */
interface DeviceInfo {

    val deviceName: String

    val manufacturer: String?

    val model: String

    val osVersion: String

    val sdkVersion: Int

    val screenProperties: ScreenProperties

    val cpuCount: Int

    fun hasSystemFeature(feature: String): Boolean

    val webViewInfo: WebViewInfo?

    val batteryInfo: BatteryInfo

    val osDescription: String

    fun getSystemFeature(feature: String): SystemFeature?

    val timeZoneOffset: Int

    fun getScreenBrightness(activity: Activity): Float

    /** The display density; 1f means no scaling. */
    fun getDensity(context: Context): Float

    val primaryAbi: String
}
