/*
 * Runs background work on a shared pool and routes failures of each task to a handler chosen when
 * the task is built. Pool and rejection problems reach the handler on the caller's thread; errors
 * inside perform reach it on the worker thread. The handler either prints the stack trace or
 * records the error in a ParamStore and reports it through a lazily created ErrorReporter.
 */
package app.netutil;

import android.content.Context;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import params.ParamStore;
import report.ErrorReporter;

public final class BackgroundExecutor {
    /**
     * With no core threads and a SynchronousQueue, tasks are handed straight to a thread; past 30
     * busy threads execute throws, and idle threads die after 60 seconds.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
        0,
        30,
        60L,
        TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>()
    );

    public BackgroundExecutor() {

    }

    public static void execute(BackgroundExecutor.SafeTask task) {

        try {
            executor.execute(task);
        } catch (Exception e) {
            // A rejected task never runs; its handler gets the exception on the calling thread.
            task.uncaughtHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    public abstract static class SafeTask implements Runnable {
        public final Thread.UncaughtExceptionHandler uncaughtHandler;

        public SafeTask(Context context, ParamStore paramStore) {
            this.uncaughtHandler = new BackgroundExecutor.SafeTask.ReportingExceptionHandler(context, paramStore);
        }

        public SafeTask() {
            this.uncaughtHandler = new BackgroundExecutor.SafeTask.PrintingExceptionHandler();
        }

        @Override
        public final void run() {
            // If perform throws, the reset below is skipped and the exception leaves the worker
            // thread, so this handler receives it.
            Thread.currentThread().setUncaughtExceptionHandler(this.uncaughtHandler);
            this.perform();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }

        public abstract void perform();

        private final class PrintingExceptionHandler implements Thread.UncaughtExceptionHandler {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
            }
        }

        private final class ReportingExceptionHandler implements Thread.UncaughtExceptionHandler {
            private final Context context;
            private final ParamStore paramStore;

            public ReportingExceptionHandler(Context context, ParamStore paramStore) {
                this.paramStore = paramStore;
                this.context = context;
            }

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Records the error, builds the reporter once under double-checked locking, then
                // reports it with a fixed code and message.
                this.paramStore.getRecord().exceptions.add(e);
                Context context = this.context;
                if (ErrorReporter.instance == null) {
                    synchronized (ErrorReporter.class) {
                        if (ErrorReporter.instance == null) {
                            ErrorReporter.instance = new ErrorReporter(context);
                        }
                    }
                }
                ErrorReporter.instance.report("200025", "发生未知错误", this.paramStore, null);
            }
        }
    }
}
