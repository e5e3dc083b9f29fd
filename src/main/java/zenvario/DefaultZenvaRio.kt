package zenvario

/**
 * The anti-addiction service when none is installed: there is no user data to send.
 */
object DefaultZenvaRio : ZenvaRio2 {
    override suspend fun getZenvaRioUserData(): ZenvaRioUserData? = null
}
