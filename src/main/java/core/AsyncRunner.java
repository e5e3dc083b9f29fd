package core;

import java.util.concurrent.Callable;

/**
 * Interface for executing tasks.
 */
public interface AsyncRunner {

  <T> void runWithTimeout(
    Callable<T> callable,
    AdCallback<T> callback,
    Long timeout,
    ResultHolder resultHolder);

  void runOnUi(Runnable runnable);

  hq.a0_2 getScope();

  void runOnIo(Runnable runnable);

  void runOnDefault(Runnable runnable);

  void cancelAll();
}
