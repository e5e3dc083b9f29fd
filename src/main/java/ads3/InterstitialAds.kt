package ads3

import com.ixtenix.felis.ads.PelsaVia

/**
 * Marker type for interstitials; it adds nothing to PelsaVia.
 */
interface InterstitialAds : PelsaVia
