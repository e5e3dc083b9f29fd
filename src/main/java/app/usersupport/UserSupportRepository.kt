/*
 * Suspending lookup that turns a support URL into its destination URL.
 */
package app.usersupport

interface UserSupportRepository {
    suspend fun getDestinationUrl(url: String): String
}
