/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package login;

/** The fallback sign-in path; keeps the requests it is started with. */
public final class FallbackAuth {
    private static volatile FallbackAuth instance;

    public int starts;
    public int operatorType;
    public long beginTime;
    public long stepTime;

    public static FallbackAuth getInstance() {
        if (instance == null) {
            synchronized (FallbackAuth.class) {
                if (instance == null) {
                    instance = new FallbackAuth();
                }
            }
        }
        return instance;
    }

    public synchronized void start(int operatorType, long beginTime, long stepTime) {
        starts++;
        this.operatorType = operatorType;
        this.beginTime = beginTime;
        this.stepTime = stepTime;
    }
}
