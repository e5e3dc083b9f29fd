package adcontrol;

import adunits.AdUnit;

/**
 * The ad units (banner, main) resumed when the interstitial cross-promo closes; its news listener
 * is what the news plugin reaches them through.
 */
public final class AdsController {
    public AdUnit bannerUnit;
    public AdUnit mainUnit;

    public final class NewsListener {
        public final AdsController controller = AdsController.this;
    }
}
