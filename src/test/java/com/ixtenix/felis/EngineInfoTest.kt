/*
 * Checks the app and device facts that MainActivity gives the engine against the package manager,
 * the default locale, Robolectric's device and the process's component graph. The uid and the
 * restore id are fetched at start, so the test waits for them with idleMainUntil before comparing.
 */
package com.ixtenix.felis

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Vibrator
import app.felis.di.ComponentLocator
import felis.start.ProcessStartRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import testing.idleMainUntil
import testing.mainActivity
import java.util.Locale

/** The engine's app and device info getters on MainActivity, answered by the process's graph. */
@RunWith(ProcessStartRunner::class)
class EngineInfoTest {

    @Test
    fun appAndDeviceFactsComeFromThePackageTheDeviceAndTheResources() {
        val activity = mainActivity().get()
        val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)

        assertEquals(activity.packageName, activity.getAppId())
        assertEquals("", activity.getPublisherId())
        // The store group is a fixed value for this build.
        assertEquals("chinageneral", activity.getStoreGroup())
        assertEquals("android", activity.getPlatform())
        assertEquals(packageInfo.versionName.orEmpty(), activity.getAppVersion())
        // The build is reported as the same string as the version.
        assertEquals(activity.getAppVersion(), activity.getAppBuild())
        assertEquals(Locale.getDefault().language, activity.getAppLanguage())
        assertEquals(Locale.getDefault().toLanguageTag(), activity.getAppLocale())
        // A locale without a country reports ZZ; for example, a bare "en" locale gives ZZ.
        assertEquals(Locale.getDefault().country.ifEmpty { "ZZ" }, activity.getCountryCode())
        assertEquals(Build.VERSION.SDK_INT, activity.getAndroidApiVersion())
        assertEquals(activity.filesDir.absolutePath, activity.getInternalStoragePath())
        assertFalse(activity.getUserAgentName().contains(" (gzip)"))
        // The app token is made once and kept.
        assertEquals(36, activity.getAppToken()!!.length)
        // A second call returns the same token instead of making a new one.
        assertEquals(activity.getAppToken(), activity.getAppToken())

        // Battery info is JSON text with at least the level and isCharging keys.
        val battery = JSONObject(activity.getBatteryInfo()!!)
        assertTrue(battery.has("level"))
        assertTrue(battery.has("isCharging"))

        // The common query parameters name the app's user (its uid, retrieved at the start).
        idleMainUntil { activity.getUid() != null }
        val uid = activity.getUid()!!
        assertEquals(uid, JSONObject(activity.getCommonQueryParams()!!).getString("uid"))
        // The string form is a single uid pair, for example "uid=abc" for the uid abc.
        assertEquals("uid=$uid", activity.getCommonQueryParamsString())
        assertTrue(activity.getServerBaseUrl().startsWith("http"))

        // Robolectric's device: Wi-Fi connected, no camera, no Play Store.
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        // No active network, or no capabilities for it, counts as not Wi-Fi.
        val wifi = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
        // Connection type 2 means Wi-Fi and 1 means any other connection.
        assertEquals(if (wifi) 2 else 1, activity.getInternetConnectionType())
        assertFalse(activity.checkCameraHardware())
        assertFalse(activity.getGplay())
        // The "vibrate" controller follows the device's vibrator.
        val vibrate = activity.getSystemFeatureController("vibrate")
        // The country manager's device info must agree with the controller on the same feature.
        val deviceInfo = ComponentLocator.countryManager.deviceInfo
        assertEquals("vibrate", vibrate.id)
        val vibrator = shadowOf(activity.getSystemService(Vibrator::class.java))
        // The shadow vibrator is flipped both ways, so the controller and the device info must
        // both follow its current state.
        vibrator.setHasVibrator(true)
        assertTrue(vibrate.isSupported && deviceInfo.hasSystemFeature("vibrate"))
        vibrator.setHasVibrator(false)
        assertFalse(vibrate.isSupported || deviceInfo.hasSystemFeature("vibrate"))
        // The starting flow signed the channel's player in: the restore id names it.
        idleMainUntil { activity.getRestoreId() != null }
        // The restore id is "felis|" followed by the channel's player id.
        assertEquals("felis|local-test-account", activity.getRestoreId())
    }
}
