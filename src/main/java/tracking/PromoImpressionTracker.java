package tracking;

import plugins.Loader;

/** An optional tracker of promo impressions, found as a service. */
public interface PromoImpressionTracker extends Loader {
    void show();
}
