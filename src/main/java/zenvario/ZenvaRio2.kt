package zenvario

/**
 * The anti-addiction service as the remote config body reads it: the user's anti-addiction data,
 * null when there is none.
 */
interface ZenvaRio2 {
    suspend fun getZenvaRioUserData(): ZenvaRioUserData?
}
