package app.flag;

/**
 * A flag that stops a task from running twice at the same time.
 */
public interface RunGuard {

    /** Returns previous state */
    boolean tryAcquire();

    /**
     * Clears the flag so the next tryAcquire succeeds.
     */
    void release();

    boolean isRunning();
}
