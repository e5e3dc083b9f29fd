package app.heartbeat


interface HeartbeatApi {

    /**
     * rid may be null when no reporting id is configured.
     */
    @retrofit2.http.POST("/rest/data/v3/heartbeat-event")
    fun sendHeartbeat(
            @retrofit2.http.Query("rId") rid: String?,
            @retrofit2.http.Query("adId") adId: String,
            @retrofit2.http.QueryMap queryMap: Map<String, String>
    ): retrofit2.Call<okhttp3.ResponseBody>
}
