package news;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.promo.PromoCreativeData;

/**
 * Parses a promo config: the subclass makes the config, the creative strategy makes and reads each
 * creative; creatives that fail validation are left out.
 */
public abstract class PromoFactoryBase {
    /** Key of a config's creatives (the key its toJson writes). */
    public static final String KEY_CREATIVES = "creatives";

    public final ArrayList subscribers = new ArrayList();
    public BaseRefreshPolicy strategy;
    public CountryCodeContinuation openPolicy;

    public abstract PromoConfigBase createConfig();

    /** Null for a null object. */
    public PromoConfigBase parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PromoConfigBase config = createConfig();
        ArrayList creatives = new ArrayList();
        JSONArray list = json.optJSONArray(KEY_CREATIVES);
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                PromoCreativeData creative = strategy.createCreativeData();
                try {
                    strategy.readCreative(creative, item, i);
                    strategy.validateCreative(creative);
                } catch (RuntimeException e) {
                    continue;
                }
                creatives.add(creative);
            }
        }
        parseData(config, json, creatives);
        return config;
    }

    public void parseData(PromoConfigBase data, JSONObject json, ArrayList creatives) {
        data.id = json.optString("id");
        data.promos = creatives;
    }
}
