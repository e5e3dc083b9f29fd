package app.info

import android.app.Activity
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature

/**
 * Read-only device properties, where only battery and web view info may be null.
 */
interface DeviceInfo {

    val cpuCount: Int

    val memorySize: Int

    val userAgent: String

    val deviceName: String

    val locale: String

    val advertisingId: String

    val timeZone: String

    val batteryLevel: Int

    val screenProperties: ScreenProperties

    fun getScreenBrightness(activity: Activity): Float

    fun hasSystemFeature2(name: String): Boolean

    fun getSystemFeature(name: String): SystemFeature?

    val batteryInfo: BatteryInfo?

    val webViewInfo: WebViewInfo?
}
