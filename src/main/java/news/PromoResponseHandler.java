package news;

import org.json.JSONObject;

import java.util.Date;

/**
 * Receives each promo config response: the parsed JSON, when it was received and whether it came
 * from the cache rather than a fresh fetch. The news managers implement it.
 */
public interface PromoResponseHandler {
    void onPromoResponse(JSONObject object, Date date, boolean cached);
}
