package com.ixtenix.felis.core.config.testing

import android.os.SystemClock
import app.analytics.AnalyticsEvent
import app.config2.ConfigObserver
import com.squareup.moshi.Types

/** One URL of the connectivity test: its HTTP status, or the failure's class, and the time taken. */
data class ConnectivityTestResult(val url: String, val code: Int?, val error: String?, val durationMs: Long)

/**
 * The remote config's connectivity test, run once the age gate is verified: with a network up,
 * each URL the config lists is requested through the external API, and the results go out as one
 * analytics event whose data is their JSON. No URLs or no network: nothing is requested.
 */
internal suspend fun ConfigTesting(observer: ConfigObserver) {
    val urls = observer.config.fetchConnectivityTest()?.urls.orEmpty()
    if (urls.isEmpty() || !observer.connectivityObserver.isConnected) return
    val results = urls.map { url ->
        val start = SystemClock.elapsedRealtime()
        val code = try {
            observer.restApi.get().get(url, emptyMap(), emptyMap()).also { it.body()?.close() }.code()
        } catch (e: Exception) {
            return@map ConnectivityTestResult(url, null, e.javaClass.simpleName, SystemClock.elapsedRealtime() - start)
        }
        ConnectivityTestResult(url, code, null, SystemClock.elapsedRealtime() - start)
    }
    val type = Types.newParameterizedType(List::class.java, ConnectivityTestResult::class.java)
    observer.analytics.trackEvent(
        AnalyticsEvent(groupId = "config", eventId = "connectivity-test", data = observer.jsonParser.serializeAs(type, results))
    )
}
