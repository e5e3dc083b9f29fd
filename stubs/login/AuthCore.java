/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package login;

import android.content.Context;
import android.os.SystemClock;

import bb.ActivityHolder;

/** The login core: its context and result holder, and the phone-info step it runs. */
public final class AuthCore {
    private static volatile AuthCore instance;

    public Context context;
    public ActivityHolder activityHolder = new ActivityHolder();
    public volatile Object phoneInfo;

    public static AuthCore getInstance() {
        if (instance == null) {
            synchronized (AuthCore.class) {
                if (instance == null) {
                    instance = new AuthCore();
                }
            }
        }
        return instance;
    }

    /** Runs the phone-info step for the operator type, with the times the step was queued at. */
    public void runStep(int operatorType, long beginTime, long stepTime) {
        new PhoneInfoTask(this, operatorType, beginTime, stepTime, SystemClock.uptimeMillis()).run();
    }

    /** Keeps the phone info the step got (null when it has none). */
    public void onPhoneInfo(int operatorType, Object info, long beginTime, long stepTime, long methodTime) {
        phoneInfo = info;
    }
}
