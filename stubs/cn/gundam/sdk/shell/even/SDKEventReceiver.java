// Stand-in for the channel game SDK (not served): a plain replacement with the members the app calls.
package cn.gundam.sdk.shell.even;

/** Base of the objects whose {@link Subscribe} methods receive the SDK's events. */
public abstract class SDKEventReceiver {
}
