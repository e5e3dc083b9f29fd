package app.interceptors

import android.net.TrafficStats
import rq.c0_2
import rq.s_2
import xq.f_2

class TrafficStatsInterceptor : s_2 {
    override fun a(chain: f_2): c0_2 {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())

        // Cleared in finally, so a throwing request leaves no tag on this thread.
        return try {
            chain.a(chain.e)
        } finally {
            TrafficStats.clearThreadStatsTag()
        }
    }
}
