/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package app.util5;

import bb.ActivityHolder;

/** The login timeout: when it runs and the holder has had no result since it was queued, reports a timeout. */
public final class ScheduledTask implements Runnable {
    private final ActivityHolder holder;
    private final long timeoutMs;
    private final int operatorType;
    private final String deviceId;
    private final long beginTime;
    private final long stepTime;
    private final long methodTime;
    private final int reportsAtQueue;

    public ScheduledTask(ActivityHolder holder, long timeoutMs, int operatorType, String deviceId, long beginTime,
            long stepTime, long methodTime) {
        this.holder = holder;
        this.timeoutMs = timeoutMs;
        this.operatorType = operatorType;
        this.deviceId = deviceId;
        this.beginTime = beginTime;
        this.stepTime = stepTime;
        this.methodTime = methodTime;
        this.reportsAtQueue = holder.reports.size();
    }

    @Override
    public void run() {
        if (holder.reports.size() == reportsAtQueue) {
            holder.reportLoginResult(1003, 1003, "timeout", "no result after " + timeoutMs + " ms", operatorType,
                    deviceId, beginTime, stepTime, methodTime);
        }
    }
}
