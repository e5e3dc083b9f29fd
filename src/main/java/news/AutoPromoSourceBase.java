package news;

import app.analytics3.TrackerEvent;
import app.data.MultiModeHolder;
import app.felis.di.ComponentLocator;

/**
 * The source a news manager's promos are reported under ("auto", "manual", "interstitial"), with
 * the config it currently shows.
 */
public abstract class AutoPromoSourceBase {
    public BillingPreferences config;
    public PromoConfigBase data;

    public abstract String getLabel();

    public void bind(PromoConfigBase data) {
        this.data = data;
    }

    public void trackClick(MultiModeHolder context, PurchaseRepository handler, boolean current) {
        ComponentLocator.getAnalytics().trackEvent(new TrackerEvent("promo-main", "creative-click", 0L, null, false,
                null, handler.creativeData.getId(), null, null, null, current ? 1L : 0L, getLabel(), false));
        onResult(context, handler, current);
    }

    /** After a click on a creative was reported. */
    public void onResult(MultiModeHolder context, PurchaseRepository handler, boolean current) {
    }
}
