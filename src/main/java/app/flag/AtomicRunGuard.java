/*
 * Tracks whether work is running with one atomic flag; tryAcquire sets it and returns false only
 * to the caller that claimed it.
 */
package app.flag;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicRunGuard implements RunGuard {

    public final AtomicBoolean flag = new AtomicBoolean(false);

    @Override
    public final boolean tryAcquire() {
        return flag.getAndSet(true);
    }

    @Override
    public final void release() {
        flag.set(false);
    }

    @Override
    public final boolean isRunning() {
        return flag.get();
    }
}
