package app.ads3

/**
 * Whether interest-based ads were set on an ad network: not yet, on, or off. Written from
 * [adapters.external.IbaStatusStore] and the external adapters that read it.
 */
enum class IbaStatus {
    IBA_NOT_SET,
    IBA_SET_TO_TRUE,
    IBA_SET_TO_FALSE,
}
