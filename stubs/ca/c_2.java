/* Stand-in of the carrier one-click-login SDK's config store (under the name the login code uses). */
package ca;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 {
    /** The config in effect. */
    public JSONObject a = new JSONObject();
    /** True while a config request is out. */
    public boolean c;
    /** Is handed the config in effect. */
    public d_2 d;
    private final JSONObject saved = new JSONObject();

    /** Saves each value of a returned config over the saved ones. */
    public static void c(c_2 config, JSONObject values) throws JSONException {
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.saved.put(key, values.get(key));
        }
    }

    /** The config in effect: a copy of the saved values. */
    public JSONObject e() throws JSONException {
        return new JSONObject(saved.toString());
    }
}
