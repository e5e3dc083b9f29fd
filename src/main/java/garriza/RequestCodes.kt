package garriza

/**
 * Request code used for the external permission explanation dialog.
 */
internal object RequestCodes {

    /**
     * Results are matched only by this value, so it must stay unique.
     */
    internal const val EXPLANATION_REQ_CODE = -27507722
}
