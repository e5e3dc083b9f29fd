/*
 * Retrofit interface for remote config: one suspend POST that returns the unparsed response body.
 */
package app.config

import com.ixtenix.felis.core.config.dto.PostBodyData

interface RemoteConfigApi {
    /**
     * Because encoded is true, the base URL goes into the path without escaping, so its slashes
     * stay intact.
     */
    @retrofit2.http.POST("{baseUrl}/rest/talkingFriends/v5")
    suspend fun fetchConfig(
        @retrofit2.http.Path(value = "baseUrl", encoded = true) baseUrl: String,
        @retrofit2.http.QueryMap queryParams: Map<String, String>,
        @retrofit2.http.Body body: PostBodyData
    ): retrofit2.Response<okhttp3.ResponseBody>
}
