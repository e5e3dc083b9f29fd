/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package login;

/** A login page configuration built from its source of settings. */
public class SdkConfig extends AuthConfig {
    public final DefaultSource source;

    public SdkConfig(DefaultSource source) {
        this.source = source;
    }

    /** The default settings of a login page. */
    public static final class DefaultSource {
    }
}
