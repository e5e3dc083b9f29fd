package vastclient

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Fetches the VAST document a wrapper points at.
 */
object VastSpec {
    private val client by lazy { OkHttpClient() }

    /** The answer of a VAST fetch; [content] is the document text. */
    class VastResponse(val content: String?)

    @Throws(IOException::class)
    fun fetchVast(url: String): VastResponse {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            throw IOException(e)
        }
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            return VastResponse(response.body?.string())
        }
    }
}
