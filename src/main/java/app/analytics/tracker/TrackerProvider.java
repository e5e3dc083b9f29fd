/*
 * Dagger factory that builds a new SharedPreferencesServiceDiscoveryStore on each get(), from a
 * Context, a LifecycleProvider and a lazily resolved third dependency.
 */
package app.analytics.tracker;

import android.content.Context;

import app.factory.LifecycleProvider;


public final class TrackerProvider implements dagger.internal.Factory<SharedPreferencesServiceDiscoveryStore> {
    public final dagger.internal.InstanceFactory contextProvider;
    public final dagger.internal.Provider adapterProvider;
    public final dagger.internal.DelegateFactory configProvider;

    /**
     * Parameter order differs from field order: the DelegateFactory comes first but is stored in
     * configProvider.
     */
    public TrackerProvider(dagger.internal.DelegateFactory factory, dagger.internal.InstanceFactory contextHolder, dagger.internal.Provider provider2) {
        this.contextProvider = contextHolder;
        this.adapterProvider = provider2;
        this.configProvider = factory;
    }

    @Override public final SharedPreferencesServiceDiscoveryStore get() {
        // DoubleCheck.lazy wraps the delegate so it is resolved only when first used and then
        // reused, and each get() makes a new wrapper.
        return new SharedPreferencesServiceDiscoveryStore((Context) this.contextProvider.get(), (LifecycleProvider) this.adapterProvider.get(), dagger.internal.DoubleCheck.lazy(this.configProvider));
    }
}
