/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package yn;

/** The answer of a login request: a result, or a failure. */
public interface ResultCallback<T> {
    void onResult(int code, String msg, int status, T response, String seq);

    void onFailed(int code, int status, String msg, String seq);
}
