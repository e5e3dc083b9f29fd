package app.info;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import inject.ContextHolder;
import inject.Provider;
import inject.ValueProvider;

/**
 * Despite its name, this provider creates a new InstalledAppsProviderImpl on each get() call.
 */
public final class ComplianceProvider implements Provider<InstalledAppsProviderImpl> {

  public final ContextHolder contextProvider;
  public final ValueProvider complianceProvider;
  public final ValueProvider dispatcherProvider;
  public final ValueProvider ioDispatcherProvider;

  public ComplianceProvider(ContextHolder context, ValueProvider complianceProvider, ValueProvider dispatcherProvider, ValueProvider ioDispatcherProvider) {
    this.contextProvider = context;
    this.complianceProvider = complianceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public Object get() {
    // Both dispatchers have the same type, so the compiler cannot catch a swap. The argument order
    // must match the constructor's parameter order.
    return new InstalledAppsProviderImpl((Context) this.contextProvider.instance, (Compliance) complianceProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) ioDispatcherProvider.get());
  }
}
