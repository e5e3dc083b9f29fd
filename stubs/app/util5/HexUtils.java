/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package app.util5;

/** The hex digits SsoConfig spells a digest with (lower case, as an MD5 hex digest is written). */
public final class HexUtils {
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }
}
