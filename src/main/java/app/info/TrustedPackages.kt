/*
 * Two fixed name lists: three prefixes, and those plus "jinke".
 */
package app.info

object TrustedPackages {

    val trustedPackages = listOf(
        "com.ixtenix",
        "com.hyperdotstudios",
        "com.playvalley"
    )

    val trustedPackagesWithJinke = trustedPackages + listOf(
        "jinke"
    )
}
