/*
 * Builds the JSON strings attached to ad events, each static method turning its arguments into a
 * flat org.json object and returning its text. Every variant starts from `adSelectorId`; the
 * larger ones add `requestId` and optional fields, leaving out any whose argument is null. The
 * pricing variant also formats the `s` value and derives `aS` from `s` and `tMAF`. Each method
 * catches `JSONException`, so callers always get a string back, holding whatever keys were added
 * before a failure.
 */
package app.adevent;

import util.LoadingViewUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;


public final class AdEventJson {
    public static AdEventJson instance;

    /**
     * Produces an object with the single key `adSelectorId`. A null id leaves the key out, because
     * a null value in `JSONObject.put` removes the key, so the result is then "{}".
     */
    public static String toJsonMinimal(String adSelectorId) {
        JSONObject json = new JSONObject();
        try {
            json.put("adSelectorId", adSelectorId);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * `adSelectorId`, `requestId` and `eM` are always passed to put, so they appear whenever
     * non-null. The other seven fields are added only when non-null, under the short keys shown,
     * e.g. `ec` becomes `eC` and `crt` becomes `crT`.
     */
    public static String toJsonWithDetails(String adSelectorId, Long requestId, String em, String ec, String ed, Double highKvtThreshold, String revenuePartner, String creativeId, String campaignId, String crt) {
        JSONObject json = new JSONObject();
        // A NaN or infinite `highKvtThreshold` makes put throw. The catch below then swallows it,
        // so every key after that point is missing from the returned text.
        try {
            json.put("adSelectorId", adSelectorId);
            json.put("requestId", requestId);
            json.put("eM", em);
            if (ec != null) {
                json.put("eC", ec);
            }
            if (ed != null) {
                json.put("eD", ed);
            }
            if (highKvtThreshold != null) {
                json.put("highKvtThreshold", highKvtThreshold);
            }
            if (revenuePartner != null) {
                json.put("revenuePartner", revenuePartner);
            }
            if (creativeId != null) {
                json.put("creativeId", creativeId);
            }
            if (campaignId != null) {
                json.put("campaignId", campaignId);
            }
            if (crt != null) {
                json.put("crT", crt);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Same base keys as the other variants, plus an optional preload flag, partner, threshold, ids
     * and two pricing values. Pricing keys appear only when their value is non-null and non-zero.
     */
    public static String toJsonWithPricing(String adSelectorId, Long requestId, Boolean preloadUsed, String revenuePartner, Double highKvtThreshold, String creativeId, String campaignId, Double sValue, Double tmafValue) {
        JSONObject json = new JSONObject();
        try {
            json.put("adSelectorId", adSelectorId);
            json.put("requestId", requestId);
            if (preloadUsed != null) {
                json.put("preloadUsed", preloadUsed);
            }
            if (revenuePartner != null) {
                json.put("revenuePartner", revenuePartner);
            }
            if (highKvtThreshold != null) {
                json.put("highKvtThreshold", highKvtThreshold);
            }
            // Zero is treated like null here, so `s` is left out rather than written as a zero.
            if (sValue != null && sValue.doubleValue() != 0.0) {
                double doubleValue = sValue;
                String formatted;
                if (doubleValue == 0.0) {
                    formatted = "0.0";
                } else {
                    // Up to four decimals, rounded half down
                    DecimalFormat format = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.ENGLISH));
                    format.setRoundingMode(RoundingMode.HALF_DOWN);
                    formatted = format.format(doubleValue);
                    kotlin.jvm.internal.Intrinsics.checkNotNull(formatted);
                }
                json.put("s", formatted);
            }
            // `aS` is written only when both `tmafValue` and `sValue` are non-null and non-zero.
            // It is their product, e.g. s 2.0 and tMAF 1.5 give the formatted value of 3.0.
            if (tmafValue != null && tmafValue.doubleValue() != 0.0) {
                json.put("tMAF", LoadingViewUtils.formatValue(tmafValue.doubleValue()));
                if (sValue != null && sValue.doubleValue() != 0.0) {
                    json.put("aS", LoadingViewUtils.formatValue(sValue.doubleValue() * tmafValue.doubleValue()));
                }
            }
            if (creativeId != null) {
                json.put("creativeId", creativeId);
            }
            if (campaignId != null) {
                json.put("campaignId", campaignId);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static String toJsonWithRequest(String adSelectorId, Long requestId) {
        JSONObject json = new JSONObject();
        try {
            json.put("adSelectorId", adSelectorId);
            json.put("requestId", requestId);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static AdEventJson getInstance() {
        if (instance == null) {
            instance = new AdEventJson();
        }
        return instance;
    }
}
