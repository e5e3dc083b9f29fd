/* Stand-in of the one-click-login SDK's listener type that app.callbacks2.CallbackRegistry hands to its manager (not the SDK's own code). */
package ads;

/** A listener the SDK's manager keeps; nothing in the project calls a member of it. */
public interface AdsListener {
}
