package app.users.api


interface AppUsersApi {
    /**
     * Each map entry becomes one request parameter. The call returns no result.
     */
    @retrofit2.http.DELETE("/rest/apps/appUsers")
    suspend fun postAppUsers(@retrofit2.http.QueryMap formParameters: Map<String, String>)
}
