package app.users.api


interface AppUsersApi {
    /**
     * Each map entry becomes one request parameter. The call returns no result.
     */
    @retrofit2.http.DELETE("/rest/apps/appUsers")
    suspend fun deleteAppUsers(@retrofit2.http.QueryMap formParameters: Map<String, String>)

    /**
     * Deletes the user's data on the backend: the uid as a header, the signed parameters in the query.
     */
    @retrofit2.http.DELETE("/rest/apps/appUsers")
    suspend fun deleteUser(
        @retrofit2.http.Header("uid") uid: String?,
        @retrofit2.http.QueryMap params: Map<String, @JvmSuppressWildcards Any>,
    )
}
