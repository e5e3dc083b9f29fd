/*
 * Common contract for UID sources, where null means no UID was obtained.
 */
package uid.provider

interface UidProvider {

    suspend fun provideUid(): String?

}
