// Stand-in for the channel game SDK (not served): a plain replacement with the members the app calls.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
