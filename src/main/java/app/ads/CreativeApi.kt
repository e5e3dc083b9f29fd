/*
 * Groups a network id with its banner and video API integer sets.
 */
package app.ads

data class CreativeApi(
    val networkId: String,
    val bannerApi: Set<Int>,
    val videoApi: Set<Int>
)
