package app.config

import com.ixtenix.felis.core.config.dto.PostBodyData

interface RemoteConfigApi {
    /**
     * The host comes from each call through the baseUrl placeholder.
     */
    @qr.o_2("{baseUrl}/rest/talkingFriends/v5")
    suspend fun fetchConfig(
        @qr.s_2(value = "baseUrl", encoded = true) baseUrl: String,
        @qr.u_2 queryParams: Map<String, String>,
        @qr.a_2 body: PostBodyData
    ): or.z_2<rq.e0_2>
}
