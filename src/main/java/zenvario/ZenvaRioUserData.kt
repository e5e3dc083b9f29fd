package zenvario

/**
 * Structure to contain the user zenvario userInfo
 *
 */
public data class ZenvaRioUserData (
    /**
     * Players playerId
     */
    val playerId: String,
    /**
     * Players userGroup
     */
    val userGroup: String,

)
