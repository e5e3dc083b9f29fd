/*
 * Dagger factory that builds an InstalledAppsProviderImpl from the application component stored in
 * ComponentLocator.component. It takes the component's context and Compliance object and the IO
 * and main coroutine dispatchers.
 */
package ads.registry;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;
import app.felis.di.ComponentLocator;
import app.info.InstalledAppsProviderImpl;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import dagger.internal.Factory;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;

public final class InstalledAppsProviderFactory implements Factory<InstalledAppsProvider> {

    @Override
    public final InstalledAppsProvider get() {
        AppServices appServices = ComponentLocator.component;
        // If the component has not been set yet, this throws an uninitialized-property exception
        // naming "component". The throw null after it never runs; it only tells Java this branch
        // does not fall through.
        if (appServices == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        // The cast requires the stored AppServices to be an ApplicationComponent; any other
        // implementation throws ClassCastException here.
        ApplicationComponent appServices2 = (ApplicationComponent) appServices;
        return new InstalledAppsProviderImpl(
                appServices2.context,
                (Compliance) appServices2.complianceProvider.get(),
                (CoroutineDispatcher) appServices2.ioDispatcherProvider.get(),
                (CoroutineDispatcher) appServices2.mainDispatcherProvider.get()
        );
    }
}
