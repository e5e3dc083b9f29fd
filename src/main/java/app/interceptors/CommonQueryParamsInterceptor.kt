package app.interceptors

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.runBlocking
import xq.f_2

class CommonQueryParamsInterceptor(private val commonQueryParamsProvider: CommonQueryParamsProvider) : okhttp3.Interceptor {
    override fun a(chain: f_2): okhttp3.Response {
        val request = chain.e

        // Only requests to the placeholder host get the common query parameters
        if (request.a.d == "localhost") {
            val newURLBuilder = request.a.f()
            // runBlocking holds the calling thread until the parameters are generated, once for
            // every matching request.
            runBlocking {
                commonQueryParamsProvider.generateParams(null)
            }.forEach {
                newURLBuilder.a(it.key, it.value.toString())
            }
            val newRequest =
                request.a().apply { a = newURLBuilder.b() }.b()
            return chain.a(newRequest)
        }

        // Requests to any other host pass through unchanged.
        return chain.a(request)
    }
}
