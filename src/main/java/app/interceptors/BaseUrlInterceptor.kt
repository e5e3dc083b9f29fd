/*
 * OkHttp interceptor that sends requests aimed at the placeholder host "localhost" to the base URL
 * the provider returns, swapping only scheme, host and port so path, query, headers and body are
 * kept. Other requests pass through unchanged, and the provider is asked again on every matching
 * request.
 */
package app.interceptors

import app.analytics.tracker.BaseUrlProvider
import okhttp3.HttpUrl.Companion.toHttpUrl

class BaseUrlInterceptor(private val baseUrlProvider: BaseUrlProvider) : okhttp3.Interceptor {
    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        val request = chain.request()

        // Requests to the placeholder host get the scheme, host and port of the real base URL
        if (request.url.host == TAGF_HOSTNAME) {
            val newBaseUrl = baseUrlProvider.getBaseUrl().toHttpUrl()

            val newURL = request.url.newBuilder().apply {
                scheme(newBaseUrl.scheme)
                host(newBaseUrl.host)
                // The parsed base URL reports the scheme's default port when it names none, so the
                // placeholder's port never survives.
                port(newBaseUrl.port)
            }.build()

            val newRequest = request.newBuilder().apply { url(newURL) }.build()
            return chain.proceed(newRequest)
        }

        return chain.proceed(request)
    }

    companion object {
        private const val TAGF_HOSTNAME = "localhost"
    }
}
