package app.rtb

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.Callable

/**
 * Sends one impression ping of a shown bid: a GET of [url] with the bid's request headers. The
 * answer is read and closed; a failure is thrown to the runner's callback.
 */
class ImpressionUrlCallable(private val url: String, private val bidData: BidData) : Callable<Response> {
    override fun call(): Response {
        val request = Request.Builder().url(url).apply {
            bidData.requestHeaders?.forEach { (name, value) -> header(name, value) }
        }.build()
        return client.newCall(request).execute().also { it.close() }
    }

    private companion object {
        val client by lazy { OkHttpClient() }
    }
}
