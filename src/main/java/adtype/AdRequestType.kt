package adtype

/**
 * The kind of selector a mediation block runs in, under the name the block processors give it
 * (MediationBlockBase takes the same value as its selector).
 */
typealias AdRequestType = selector.AdSelectorType
