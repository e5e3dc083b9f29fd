/*
 * Dagger factory that builds an InstalledAppsProviderImpl from four providers: a Context, a
 * Compliance instance and two coroutine dispatchers. get() pulls every provider and constructs a
 * new instance each time, so any caching or scoping has to come from the providers or the
 * component.
 */
package app.info;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.info.InstalledAppsProvider;

public final class ComplianceProvider implements dagger.internal.Factory<InstalledAppsProvider> {

  public final dagger.internal.Provider contextProvider;
  public final dagger.internal.Provider complianceProvider;
  public final dagger.internal.Provider dispatcherProvider;
  public final dagger.internal.Provider ioDispatcherProvider;

  public ComplianceProvider(dagger.internal.Provider context, dagger.internal.Provider complianceProvider, dagger.internal.Provider dispatcherProvider, dagger.internal.Provider ioDispatcherProvider) {
    this.contextProvider = context;
    this.complianceProvider = complianceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public InstalledAppsProvider get() {
    // Both dispatcher providers have the same type, so their order is the only thing that tells
    // them apart. The first fills the third argument and the I/O one the fourth.
    return new InstalledAppsProviderImpl((Context) this.contextProvider.get(), (Compliance) complianceProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) ioDispatcherProvider.get());
  }
}
