/*
 * Process-wide runtime singleton that owns a TaskDispatcher and posts runnables to the Android
 * main looper through it. getInstance creates the instance lazily with double-checked locking on
 * the volatile field. postToMainThread creates the dispatcher's main-thread Handler on first use,
 * under the dispatcher's lock, before posting.
 */
package app.main;

import android.os.Looper;

import rtb.adapter.StringUtils;

public final class AppRuntime extends StringUtils {
    public static volatile AppRuntime instance;
    /**
     * Static, so it exists before any instance; each of its execute calls resolves the singleton
     * itself.
     */
    public static final MainThreadExecutor mainExecutor = new MainThreadExecutor();
    public final TaskDispatcher mainDispatcher = new TaskDispatcher();

    public AppRuntime() {
        super(0);
    }

    /**
     * volatile lets the unsynchronized first check see a fully built instance, and the second
     * check under the class lock stops two racing threads from creating two.
     */
    public static AppRuntime getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppRuntime.class) {
            if (instance == null) {
                instance = new AppRuntime();
            }
        }
        return instance;
    }

    public final void postToMainThread(Runnable runnable) {
        TaskDispatcher dispatcher = this.mainDispatcher;
        // The handler is created at most once under dispatcher.lock. It is bound to the main
        // looper, so every posted runnable runs on the main thread.
        if (dispatcher.mainHandler == null) {
            Object obj = dispatcher.lock;
            synchronized (obj) {
                if (dispatcher.mainHandler == null) {
                    Looper mainLooper = Looper.getMainLooper();
                    dispatcher.mainHandler = TaskDispatcher.createAsyncHandler(mainLooper);
                }
            }
        }
        dispatcher.mainHandler.post(runnable);
    }
}
