/*
 * Factory whose createConfig always yields a new, empty InterstitialAdData.
 */
package ads.interstitial;

import news.PromoConfigBase;
import news.PromoFactoryBase;

public final class InterstitialAdFactory extends PromoFactoryBase {
    @Override
    public final PromoConfigBase createConfig() {
        return new InterstitialAdData();
    }
}
