/*
 * Reports an ad factory that failed to load: reportFactoryNotLoaded builds a
 * "navidad-factory-not-loaded" event and passes it straight to the bundle's AnalyticsService. The
 * provider fills the third field, the exception's simple class name the seventh, and its message,
 * wrapped in a JSON object under "message", the eighth.
 */
package ads.event;

import ads.presenter.AppServiceBundle;

import app.ads.AdEvent;

import app.inventory.network.AnalyticsService;

import org.json.JSONException;
import org.json.JSONObject;

public final class FactoryNotLoadedEvent extends AdEvent {
    public FactoryNotLoadedEvent(String str, String str2, String str3, String str4, Long l, Long l2, String str5, String str6, Long l3, boolean z) {
        super(str, str2, str3, str4, l, l2, str5, str6, l3, z);
    }

    public static void reportFactoryNotLoaded(AppServiceBundle appServices, Exception exception, String provider) {
        AnalyticsService analyticsService = appServices.analyticsService;
        String simpleName = exception.getClass().getSimpleName();
        String message = exception.getMessage();
        JSONObject details = new JSONObject();
        try {
            details.put("message", message);
        } catch (JSONException e) {
            // A failed put is only printed; the event is still tracked with whatever the details
            // object holds.
            e.printStackTrace();
        }
        analyticsService.trackEvent(new FactoryNotLoadedEvent("navidad-factory-not-loaded", "navidad-special", provider, null, null, null, simpleName, details.toString(), null, true));
    }
}
