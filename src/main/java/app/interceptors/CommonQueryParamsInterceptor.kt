/*
 * OkHttp interceptor that appends the provider's common query parameters to requests aimed at the
 * placeholder host "localhost", leaving every other request untouched.
 */
package app.interceptors

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.runBlocking

class CommonQueryParamsInterceptor(private val commonQueryParamsProvider: CommonQueryParamsProvider) : okhttp3.Interceptor {
    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        val request = chain.request()

        // Only requests to the placeholder host get the common query parameters
        if (request.url.host == "localhost") {
            val newURLBuilder = request.url.newBuilder()
            // The suspending provider runs under runBlocking, so the calling network thread waits
            // until the parameters are generated; null is its only argument.
            runBlocking {
                commonQueryParamsProvider.generateParams(null)
            }.forEach {
                // addQueryParameter appends, so a key already in the URL ends up repeated rather
                // than replaced; each value is sent as its toString form.
                newURLBuilder.addQueryParameter(it.key, it.value.toString())
            }
            val newRequest =
                request.newBuilder().apply { url(newURLBuilder.build()) }.build()
            return chain.proceed(newRequest)
        }

        return chain.proceed(request)
    }
}
