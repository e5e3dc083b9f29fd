/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package s9;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** The sign-in state the login code shares across its tasks. */
public final class AuthState {
    public static final AtomicBoolean canStart = new AtomicBoolean(true);
    public static final AtomicInteger pending = new AtomicInteger();
    public static volatile boolean enabled = true;
    public static volatile String operator;
    public static volatile String fakeMobile;
    public static volatile String protocolName;
    public static volatile String protocolUrl;

    private AuthState() {
    }
}
