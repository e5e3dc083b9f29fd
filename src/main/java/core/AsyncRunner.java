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

  kotlinx.coroutines.CoroutineScope getScope();

  /** The same scope, under the name the offline banner reads. */
  default kotlinx.coroutines.CoroutineScope getCoroutineScope() {
    return getScope();
  }

  void runOnIo(Runnable runnable);

  void runOnDefault(Runnable runnable);

  void cancelAll();
}
