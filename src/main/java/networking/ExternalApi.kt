/*
 * Retrofit interface for requests whose whole target is passed at call time through @Url, with
 * query parameters and headers given as maps.
 */
package networking

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Plain requests to any URL for ExternalNetworkingServiceImpl; the path is a full or relative URL.
 */
interface ExternalApi {
    /**
     * Because the result is a Response, non-2xx statuses are returned rather than thrown, while
     * I/O failures are thrown from the suspend call.
     */
    @GET
    suspend fun get(
        @Url path: String,
        @QueryMap queryParams: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Response<ResponseBody>

    /**
     * Sends a POST without a caller-supplied body.
     */
    @POST
    suspend fun post(
        @Url path: String,
        @QueryMap queryParams: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Response<ResponseBody>

    @POST
    suspend fun postWithBody(
        @Url path: String,
        @QueryMap queryParams: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
    ): Response<ResponseBody>
}
