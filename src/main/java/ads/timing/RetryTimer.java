package ads.timing;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import app.banner.BannerController;
import app.banner.BannerShowTask;

/**
 * The refresh timer of one banner: after each delay it asks the banner for its next load, which
 * recomputes the shown result's state from the time elapsed since the result came
 * (elapsedMillis). Written from BannerController, which sets its listener and timer.
 */
public final class RetryTimer {
    public static final AtomicInteger instanceCount = new AtomicInteger();
    public BannerController listener;
    public Timer timer;
    /** Time counted as already elapsed when startTime was set. */
    public long elapsedOffset;
    public long startTime = System.currentTimeMillis();
    private TimerTask task;

    public synchronized long elapsedMillis() {
        return elapsedOffset + (System.currentTimeMillis() - startTime);
    }

    /**
     * Runs the banner's next load after delayMillis (at once when not positive), replacing the
     * pending one. restart counts the elapsed time from now, for a new result.
     */
    public synchronized void schedule(long delayMillis, boolean restart) {
        cancelTask();
        if (restart) {
            elapsedOffset = 0L;
            startTime = System.currentTimeMillis();
        }
        final BannerController banner = listener;
        task = new TimerTask() {
            @Override
            public void run() {
                banner.scheduler.runOnDefault(new BannerShowTask(banner, 0));
            }
        };
        timer.schedule(task, Math.max(0L, delayMillis));
    }

    public synchronized void cancelTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
