/* Stand-in of the carrier one-click-login SDK (its result callback, under the name the login code uses). */
package ia;

import org.json.JSONObject;

public interface e_2 {
    /** A request's result: its result code, the returned values and a message. */
    void a(String resultCode, JSONObject result, String message);
}
