/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package login;

/** A login page configuration, as ConfigHolder keeps it. */
public class AuthConfig {
}
