/*
 * Config type for interstitial promos; it adds nothing to PromoConfigBase and serves as a distinct
 * type for casts.
 */
package ads.interstitial;

import news.PromoConfigBase;

public final class InterstitialAdData extends PromoConfigBase {
}
