package app.heartbeat


interface HeartbeatApi {

    /**
     * rid and adId may be null (no reporting id configured, no shareable advertising id); Retrofit
     * then leaves that parameter out.
     */
    @retrofit2.http.POST("/rest/data/v3/heartbeat-event")
    fun sendHeartbeat(
            @retrofit2.http.Query("rId") rid: String?,
            @retrofit2.http.Query("adId") adId: String?,
            @retrofit2.http.QueryMap queryMap: Map<String, String>
    ): retrofit2.Call<okhttp3.ResponseBody>
}
