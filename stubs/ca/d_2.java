/* Stand-in of the carrier one-click-login SDK (the holder of the config in effect, under the name the login code uses). */
package ca;

import org.json.JSONObject;

public final class d_2 {
    public JSONObject a;
}
