/*
 * Holds one shared scheduled executor with a single core thread, so its tasks run one at a time.
 */
package app.util5;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorHolder {
    public static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
}
