package news;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One parsed promo config: its id and its creatives (NewsPromoBase) in show order. ready is set
 * once its creatives are downloaded.
 */
public class PromoConfigBase {
    public String id;
    public ArrayList promos = new ArrayList();
    /** Whether the news stays open after a click on a creative. */
    public boolean visible;
    public volatile boolean ready;

    public String getId() {
        return id;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            JSONArray creatives = new JSONArray();
            for (Object promo : promos) {
                creatives.put(((NewsPromoBase) promo).toJson());
            }
            json.put(PromoFactoryBase.KEY_CREATIVES, creatives);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return String.format("[PromoConfig: id=%s, creatives=%s, ready=%b]", id, promos, ready);
    }
}
