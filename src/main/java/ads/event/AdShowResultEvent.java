/*
 * Builds the two outcome events of a shown ad, "ad-show-failed" and "ad-dismissed", both in
 * category "navidad" with the unit id and provider. Each constructor gets its details string from
 * a static helper that fills a JSONObject: the failure path stores the error text under "eM", the
 * dismissal path records the reward flag and timings. A ten-field constructor forwards values
 * unchanged.
 */
package ads.event;

import app.ads.AdEvent;
import app.ads.AdType;
import app.adevent.AdEventJson;

import com.ixtenix.inventory.api.core.AdUnits;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdShowResultEvent extends AdEvent {
    public AdShowResultEvent(AdUnits adUnit, String provider, Long l, String additionalData, String targeting, Long l2, int i, Long l3, AdEventJson adEventJson, String str)
            throws JSONException {
        // The int i is boxed into the sixth field and l3 fills the ninth; failures always pass
        // true as the flag.
        super("ad-show-failed", "navidad", adUnit.getId(), provider, l, Long.valueOf(i), additionalData, buildFailedDetails(adEventJson, targeting, l2, str), l3, true);
    }

    private static String buildDismissedDetails(AdEventJson adEventJson, String str, Long l, Boolean bool, Long l2, Long l3) {
        adEventJson.getClass();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("adSelectorId", str);
            jSONObject.put("requestId", l);
            // give-reward is written only when a Boolean is passed, so a null leaves the key out.
            if (bool != null) {
                jSONObject.put("give-reward", bool.booleanValue());
            }
            // Times of zero or less are dropped, e.g. totalTime 0 with displayTime 1500 yields
            // only displayTime 1500; a null time throws NullPointerException, which escapes the
            // JSONException catch.
            if (l2.longValue() > 0) {
                jSONObject.put("totalTime", l2.longValue());
            }
            if (l3.longValue() > 0) {
                jSONObject.put("displayTime", l3.longValue());
            }
        } catch (JSONException e) {
            // Details that could not be added are left out.
        }
        return jSONObject.toString();
    }

    private static String buildFailedDetails(AdEventJson adEventJson, String str, Long l, String str2) {
        adEventJson.getClass();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("adSelectorId", str);
            // requestId is unboxed only when present, so a null id skips the key instead of
            // throwing.
            if (l != null) {
                jSONObject.put("requestId", l.longValue());
            }
            jSONObject.put("eM", str2);
        } catch (JSONException e) {
            // Details that could not be added are left out.
        }
        return jSONObject.toString();
    }

    public AdShowResultEvent(AdUnits adUnit, String provider, Long l, int i, String targeting, Long l2, Long l3, Long l4, AdEventJson adEventJson, Boolean bool)
            throws JSONException {
        // l4 becomes totalTime while l3 becomes displayTime and also the ninth field; the flag is
        // false for INTERSTITIAL and REWARDED units and true for all other types.
        super("ad-dismissed", "navidad", adUnit.getId(), provider, l, Long.valueOf(i), null, buildDismissedDetails(adEventJson, targeting, l2, bool, l4, l3), l3, (adUnit.getType() == AdType.INTERSTITIAL || adUnit.getType() == AdType.REWARDED) ? false : true);
    }

    public AdShowResultEvent(String str, String str2, String str3, String str4, Long l, Long l2, String str5, String str6, Long l3, boolean z) {
        super(str, str2, str3, str4, l, l2, str5, str6, l3, z);
    }
}
