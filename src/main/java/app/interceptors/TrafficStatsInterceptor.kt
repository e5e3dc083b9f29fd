/*
 * Tags each call's socket traffic with the current thread's hash code for Android TrafficStats,
 * clearing the tag even when the call throws.
 */
package app.interceptors

import android.net.TrafficStats

class TrafficStatsInterceptor : okhttp3.Interceptor {
    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())

        return try {
            chain.proceed(chain.request())
        } finally {
            TrafficStats.clearThreadStatsTag()
        }
    }
}
