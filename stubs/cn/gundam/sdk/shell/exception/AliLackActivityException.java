// Stand-in for the channel game SDK (not served): a plain replacement with the members the app calls.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
