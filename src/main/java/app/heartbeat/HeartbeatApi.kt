package app.heartbeat

import or.d_2
import qr.o_2
import qr.t_2
import qr.u_2
import rq.e0_2

interface HeartbeatApi {

    /**
     * rid may be null when no reporting id is configured.
     */
    @o_2("/rest/data/v3/heartbeat-event")
    fun sendHeartbeat(
            @t_2("rId") rid: String?,
            @t_2("adId") adId: String,
            @u_2 queryMap: Map<String, String>
    ): d_2<e0_2>
}
