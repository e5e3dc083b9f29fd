/*
 * Marker interface giving splash ads their own type over PelsaVia.
 */
package ads4

import com.ixtenix.felis.ads.PelsaVia

interface SplashAds : PelsaVia
