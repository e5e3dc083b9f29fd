package ads.registry;

import ads.lifecycle.LifecycleObserver;
import core.AsyncRunner;

public final class LifecycleObserverFactory2 implements gp.c_2<LifecycleObserver> {
  public final gp.e_2<AsyncRunner> taskExecutorProvider;

  public LifecycleObserverFactory2(gp.e_2<AsyncRunner> taskExecutorProvider) {
    this.taskExecutorProvider = taskExecutorProvider;
  }

  /**
   * Each call returns a new LifecycleObserver built on the executor returned for that call;
   * nothing is cached here.
   */
  @Override
  public LifecycleObserver get() {
    AsyncRunner taskExecutorService = taskExecutorProvider.get();
    return new LifecycleObserver(taskExecutorService);
  }
}
