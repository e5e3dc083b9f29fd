package news;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * The promo config that the news managers share: the last response (kept in preferences, so a
 * restart replays it as cached data) and the managers attached to it. Each new response goes to
 * every attached manager.
 */
public final class BillingPreferences {
    public static final String KEY_LAST_RESPONSE = "NewsPlugin.Config.LastResponse";

    public Context context;
    public SharedPreferences preferences;
    public boolean clearOnStart;
    public JSONObject cachedData;
    public boolean cached;

    public final ArrayList<PromoResponseHandler> handlers = new ArrayList<>();

    public void attach(PromoResponseHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    /** Stores the response and hands it to every attached manager. */
    public void onResponse(JSONObject data, boolean cached) {
        cachedData = data;
        this.cached = cached;
        if (!cached && preferences != null) {
            preferences.edit().putString(KEY_LAST_RESPONSE, data.toString()).apply();
        }
        ArrayList<PromoResponseHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<>(handlers);
        }
        Date now = new Date();
        for (PromoResponseHandler handler : copy) {
            handler.onPromoResponse(data, now, cached);
        }
    }

    /**
     * Replays the response stored by an earlier run (as cached data), then hands on the promo part
     * of the app's current remote config, when it has one. Run on a background thread.
     */
    public void restore() {
        String stored = preferences == null ? null : preferences.getString(KEY_LAST_RESPONSE, null);
        if (stored != null) {
            try {
                onResponse(new JSONObject(stored), true);
            } catch (JSONException e) {
                preferences.edit().remove(KEY_LAST_RESPONSE).apply();
            }
        }
        JSONObject current = PromoConfigSourceKt.loadPromoConfig();
        if (current != null) {
            onResponse(current, false);
        }
    }
}
