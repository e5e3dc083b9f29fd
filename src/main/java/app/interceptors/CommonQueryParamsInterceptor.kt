package app.interceptors

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.runBlocking
import rq.c0_2
import rq.s_2
import xq.f_2

class CommonQueryParamsInterceptor(private val commonQueryParamsProvider: CommonQueryParamsProvider) : s_2 {
    override fun a(chain: f_2): c0_2 {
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
