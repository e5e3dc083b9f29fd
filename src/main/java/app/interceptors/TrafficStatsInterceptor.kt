package app.interceptors

import android.net.TrafficStats
import xq.f_2

class TrafficStatsInterceptor : okhttp3.Interceptor {
    override fun a(chain: f_2): okhttp3.Response {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())

        // Cleared in finally, so a throwing request leaves no tag on this thread.
        return try {
            chain.a(chain.e)
        } finally {
            TrafficStats.clearThreadStatsTag()
        }
    }
}
