/*
 * Holds optional subject settings: a publisher-provided id, a home country, and a debug flag with
 * a debug country and region.
 */
package subject

public data class SubjectContext(
    val publisherProvidedId: String? = null,
    val homeCountry: String? = null,
    val debug: Boolean = false,
    val debugCountry: String? = null,
    val debugRegion: String? = null,
) {
    /**
     * Prints all five fields by name, with unset ones shown as null.
     */
    override fun toString(): String {
        return "SubjectContext(publisherProvidedId=$publisherProvidedId, " +
                "homeCountry=$homeCountry, debug=$debug, debugCountry=$debugCountry, " +
                "debugRegion=$debugRegion)"
    }
}
