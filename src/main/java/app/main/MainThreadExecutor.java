/*
 * Executor that hands each runnable to the executor of AppRuntime's TaskDispatcher, creating the
 * AppRuntime singleton on first use.
 */
package app.main;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        AppRuntime instance = AppRuntime.getInstance();
        instance.mainDispatcher.executor.execute(runnable);
    }
}
