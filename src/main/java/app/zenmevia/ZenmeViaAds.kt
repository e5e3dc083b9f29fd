package app.zenmevia

import com.ixtenix.felis.ads.PelsaVia

/**
 * Contract for the auto news ad managed by _ZenmeViaImpl_.
 */
interface ZenmeViaAds : PelsaVia
