/*
 * Builds a GET request from the URL and optional headers, then enqueues it on one shared OkHttp
 * client. Both handlers therefore run on OkHttp's callback thread, not the caller's.
 */
package app.util3

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Fires a GET request in the background and hands its body or its failure to the given handlers.
 */
object RequestLoader {
    private val client by lazy { OkHttpClient() }

    fun loadRequest(
        url: String,
        connectionHeaders: Map<String, String>? = null,
        resultHandler: (String) -> Unit,
        errorHandler: (Throwable) -> Unit,
    ) {
        // A malformed URL or header makes the builder throw IllegalArgumentException, which goes
        // to errorHandler before any call is made.
        val request = try {
            Request.Builder().url(url).apply {
                connectionHeaders?.forEach { (name, value) -> header(name, value) }
            }.build()
        } catch (e: IllegalArgumentException) {
            errorHandler(e)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = errorHandler(e)

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // A non-2xx status is reported as an IOException with the code, and a null
                    // body becomes an empty string.
                    if (it.isSuccessful) resultHandler(it.body?.string().orEmpty()) else errorHandler(IOException("HTTP ${it.code}"))
                }
            }
        })
    }
}
