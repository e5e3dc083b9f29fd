/*
 * Creates a new LifecycleObserver on each get call from the AsyncRunner its provider returns; the
 * AdQueue, selector and MREC factories in this package take LifecycleObserver providers.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import core.AsyncRunner;

public final class LifecycleObserverFactory2 implements dagger.internal.Factory<LifecycleObserver> {
  public final dagger.internal.Provider<AsyncRunner> taskExecutorProvider;

  public LifecycleObserverFactory2(dagger.internal.Provider<AsyncRunner> taskExecutorProvider) {
    this.taskExecutorProvider = taskExecutorProvider;
  }

  @Override
  public LifecycleObserver get() {
    AsyncRunner taskExecutorService = taskExecutorProvider.get();
    return new LifecycleObserver(taskExecutorService);
  }
}
