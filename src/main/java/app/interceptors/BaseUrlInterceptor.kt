package app.interceptors

import app.analytics.tracker.BaseUrlProvider
import rq.r_2
import xq.f_2

class BaseUrlInterceptor(private val baseUrlProvider: BaseUrlProvider) : okhttp3.Interceptor {
    override fun a(chain: f_2): okhttp3.Response {
        val request = chain.e

        // Requests to the placeholder host get the scheme and host of the real base URL
        if (request.a.d == TAGF_HOSTNAME) {
            // Read on every request, so base URL changes apply immediately.
            val newBaseUrl = r_2.k.b(baseUrlProvider.getBaseUrl())

            val newURL = request.a.f().apply {
                g(newBaseUrl.a)
                d(newBaseUrl.d)
            }.b()

            val newRequest = request.a().apply { a = newURL }.b()
            return chain.a(newRequest)
        }

        return chain.a(request)
    }

    companion object {
        /**
         * CommonQueryParamsInterceptor checks this same host, so it only adds parameters if it
         * runs before this rewrite.
         */
        private const val TAGF_HOSTNAME = "localhost"
    }
}
