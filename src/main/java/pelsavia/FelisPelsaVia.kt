package pelsavia

import com.ixtenix.felis.ads.PelsaVia

/**
 * Adds no members to PelsaVia.
 */
interface FelisPelsaVia : PelsaVia
