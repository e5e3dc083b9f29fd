package vast

import creative.VastCreative
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * VastController's tracker: the tracking URLs of the picked creative by VAST event, and the pings
 * that report them. A failed ping is dropped, as tracking is best effort.
 */
class LogReporter(val vastCreative: VastCreative) {

    fun trackingUrls(event: VastEvent): List<String> = vastCreative.trackingUrls[event].orEmpty()

    fun companionTrackingUrls(event: VastEvent): List<String> =
        vastCreative.companion?.trackingUrls?.get(event).orEmpty()

    companion object {
        private val client by lazy { OkHttpClient() }
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Sends one GET per URL, off the main thread. */
        @JvmStatic
        fun report(urls: List<String>) {
            for (url in urls) {
                scope.launch {
                    runCatching {
                        client.newCall(Request.Builder().url(url).build()).execute().close()
                    }
                }
            }
        }
    }
}
