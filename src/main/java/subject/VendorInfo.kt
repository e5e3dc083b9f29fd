/*
 * Wraps a string-to-string map of vendor details, empty by default.
 */
package subject

public data class VendorInfo(
    public val infoMap: Map<String, String> = emptyMap()
)
