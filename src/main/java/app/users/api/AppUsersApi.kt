package app.users.api

import qr.b_2
import qr.u_2

interface AppUsersApi {
    /**
     * Each map entry becomes one request parameter. The call returns no result.
     */
    @b_2("/rest/apps/appUsers")
    suspend fun postAppUsers(@u_2 formParameters: Map<String, String>)
}
