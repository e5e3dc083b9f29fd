/* Stand-in of the carrier one-click-login SDK's settings store (under the name the login code uses): kept in memory. */
package la;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class g_2 {
    public static final Map<String, String> values = new ConcurrentHashMap<>();

    private g_2() {
    }

    /** Saves a string setting. */
    public static void c(String key, String value) {
        values.put(key, value);
    }
}
