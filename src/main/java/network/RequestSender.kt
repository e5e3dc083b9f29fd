package network

import callbacks.ErrorCallback
import network.callback.ResponseCallback
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Sends plain GET requests (tracking pings) off the calling thread. */
object RequestSender {
    /** Requests [url] with [userAgent]; [onResponse] gets the status code, [onError] a failure. */
    @JvmStatic
    fun send(url: String, userAgent: String, onResponse: ResponseCallback, onError: ErrorCallback) {
        thread(name = "RequestSender") {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.setRequestProperty("User-Agent", userAgent)
                    onResponse.onResponse(connection.responseCode)
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                onError.onError(e)
            }
        }
    }
}
