/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package app.util5;

import java.util.concurrent.ScheduledExecutorService;

/** The shared scheduler of the login timeouts (created by its first user). */
public final class SchedulerHolder {
    public static volatile ScheduledExecutorService scheduler;

    private SchedulerHolder() {
    }
}
