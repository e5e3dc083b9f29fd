package ad.selection

/**
 * The hybrid mediation selector under the name its subclasses extend.
 */
typealias HybridMediationAdSelector = com.ixtenix.inventory.navidad.core.selection.BaseHybridMediation01AdSelector
