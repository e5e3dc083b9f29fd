/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package rc;

public final class SessionUtils {
    private SessionUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
