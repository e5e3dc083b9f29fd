/*
 * Checks that PerformanceTrackerImpl.measure returns the block's value and reports one analytics
 * event in group "performance", whose data is JSON built from environment and device facts.
 * Collaborators are JDK dynamic proxies that answer by method name. The tracker gets an unconfined
 * scope, so launched work starts on the calling thread, and the single() check relies on that.
 */
package app.service.factory

import app.analytics3.AnalyticsTracker
import app.analytics3.TrackerEvent
import app.info.DeviceInfo
import app.info.EnvironmentInfo
import app.networking.MoshiJsonSerializer
import app.providers.MoshiProvider
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppBuildType
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PerformanceTrackerTest {

    /** Answers each call by method name; suspend calls get their value at once. */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Test
    fun measuredStageIsSentAsPerformanceEvent() {
        val sent = mutableListOf<TrackerEvent>()
        // Only trackEventIfActive is recorded, with its first argument taken as the event; every
        // call returns null.
        val analytics = fake<AnalyticsTracker> { name, args -> if (name == "trackEventIfActive") sent += args[0] as TrackerEvent; null }
        val config = fake<Config> { _, _ -> null }
        // Names missing from the map answer null.
        val device = fake<DeviceInfo> { name, _ -> mapOf("getOsVersion" to "15", "getDeviceName" to "Pixel")[name] }
        val environment = fake<EnvironmentInfo> { name, _ ->
            mapOf("getDeviceInfo" to device, "isFirstLaunch" to true, "getBuildType" to AppBuildType.RELEASE, "getVersionCode" to 42L)[name]
        }
        // The serializer gets its Moshi lazily, through DoubleCheck around the provider's
        // instance.
        val serializer = MoshiJsonSerializer(DoubleCheck.lazy<com.squareup.moshi.Moshi>(MoshiProvider.InstanceHolder.INSTANCE))
        val tracker = PerformanceTrackerImpl(analytics, config, environment, serializer, CoroutineScope(Dispatchers.Unconfined))

        // measure passes the block's result through, here 7.
        assertEquals(7, tracker.measure("InitInventory") { 7 })

        val event = sent.single()
        assertEquals("performance", event.groupId)
        assertEquals("native-loading-time", event.eventId)
        assertEquals("InitInventory", event.param1)
        val report = event.data!!
        // The short keys come from the fakes: isFirstLaunch true as iFl, OS version "15" as oV,
        // version code 42 as the string bN, RELEASE as "Release" in bT, and the device name as dM;
        // the report is the failure message.
        assertTrue(report, report.contains("\"iFl\":true") && report.contains("\"oV\":\"15\"") &&
                report.contains("\"bN\":\"42\"") && report.contains("\"bT\":\"Release\"") && report.contains("\"dM\":\"Pixel\""))
    }
}
