/* Stand-in of the one-click-login SDK (its result description helper, under the name the login code uses). */
package rc;

public final class d_2 {
    private d_2() {
    }

    /** The description of a login result: its inner code and inner message, then its message. */
    public static String e(int innerCode, String message, String innerMessage) {
        return innerCode + " " + innerMessage + " (" + message + ")";
    }
}
