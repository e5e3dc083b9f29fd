package selector

/**
 * The kind of selector a mediation block runs in, under the name MediationBlockBase and
 * HBBiddingMediationBlock give it.
 */
typealias AdSelector = AdSelectorType
