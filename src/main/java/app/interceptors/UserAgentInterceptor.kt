/*
 * OkHttp interceptor that makes every outgoing request carry Content-Type and User-Agent headers,
 * filling in defaults when they are missing.
 */
package app.interceptors

import app.info.EnvironmentInfo

class UserAgentInterceptor(private val userAgentProvider: EnvironmentInfo) : okhttp3.Interceptor {

    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        val request = chain.request()

        // Existing headers win; only missing ones get a default value
        val newRequest = request.newBuilder().apply {
            val body = request.body
            // The body's own media type wins over a Content-Type header; with neither, even a
            // request without a body is labelled application/json.
            val existingContentTypeOrNull = body?.contentType() ?: request.header("Content-Type")
            val contentType = existingContentTypeOrNull ?: "application/json"
            header("Content-Type", contentType.toString())

            val existingUserAgentHeaderOrNull = request.header("User-Agent")
            val userAgentHeaderValue = existingUserAgentHeaderOrNull ?: userAgentProvider.userAgentName
            // header() replaces any earlier values, so each of the two headers leaves with exactly
            // one value.
            header("User-Agent", userAgentHeaderValue)
        }.build()

        return chain.proceed(newRequest)
    }
}
