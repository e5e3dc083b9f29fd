/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package bb;

import java.util.ArrayList;
import java.util.List;

/** Receives the login results; keeps each one, in order, as a line of its values. */
public final class ActivityHolder {
    public final List<String> reports = new ArrayList<>();

    public synchronized void reportLoginResult(int code, int innerCode, String desc, String message, int operatorType,
            String requestId, long beginTime, long stepTime, long methodTime) {
        reports.add(code + " " + innerCode + " " + desc + " " + message + " " + operatorType + " " + requestId + " "
                + beginTime + " " + stepTime + " " + methodTime);
    }

    public synchronized void reportActivityStarted(int code, String message, int operatorType, long beginTime,
            long stepTime, long methodTime) {
        reports.add(code + " " + message + " " + operatorType + " " + beginTime + " " + stepTime + " " + methodTime);
    }
}
