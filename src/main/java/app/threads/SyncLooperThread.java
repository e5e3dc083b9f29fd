/*
 * Thread with its own Looper whose start() blocks until the handler exists. lock and ready must be
 * set before start(), with ready created from lock, because both methods use them with no null
 * check.
 */
package app.threads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class SyncLooperThread extends Thread {
    public ReentrantLock lock;
    public Handler handler;
    public Condition ready;

    public final void run() {
        ReentrantLock lock = this.lock;
        // Blocks until start() enters await and releases the lock, so the signal cannot arrive
        // before the waiter.
        lock.lock();
        Looper.prepare();
        this.handler = new Handler();
        Condition condition = this.ready;
        condition.signal();
        lock = this.lock;
        lock.unlock();
        Looper.loop();
    }

    public final void start() {
        ReentrantLock lock = this.lock;
        lock.lock();
        super.start();
        try {
            Condition condition = this.ready;
            // await releases the lock, letting run take it, create the handler and signal; after
            // that handler is set.
            condition.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        lock.unlock();
    }
}
