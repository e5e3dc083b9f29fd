package app.interceptors

import app.info.EnvironmentInfo
import xq.f_2

class UserAgentInterceptor(private val userAgentProvider: EnvironmentInfo) : okhttp3.Interceptor {

    override fun a(chain: f_2): okhttp3.Response {
        val request = chain.e

        // Existing headers win; only missing ones get a default value
        val newRequest = request.a().apply {
            val body = request.d
            // The body is consulted before the Content-Type header, so its value wins over the
            // header; JSON applies only when both give null.
            val existingContentTypeOrNull = body?.b() ?: request.c.a("Content-Type")
            val contentType = existingContentTypeOrNull ?: "application/json"
            c("Content-Type", contentType.toString())

            val existingUserAgentHeaderOrNull = request.c.a("User-Agent")
            val userAgentHeaderValue = existingUserAgentHeaderOrNull ?: userAgentProvider.getUserAgentName()
            c("User-Agent", userAgentHeaderValue)
        }.b()

        return chain.a(newRequest)
    }
}
