package app.analytics.tracker;

import android.content.Context;

import app.factory.LifecycleProvider;

import gp.a_2;
import gp.b_2;
import gp.c_2;
import gp.d_2;
import gp.e_2;

/**
 * Despite the name, this yields a SharedPreferencesServiceDiscoveryStore.
 */
public final class TrackerProvider implements c_2<SharedPreferencesServiceDiscoveryStore> {
    public final d_2 contextProvider;
    public final e_2 adapterProvider;
    public final a_2 configProvider;

    public TrackerProvider(a_2 factory, d_2 contextHolder, e_2 provider2) {
        this.contextProvider = contextHolder;
        this.adapterProvider = provider2;
        this.configProvider = factory;
    }

    @Override public final Object get() {
        // A new store on every call; the context comes from the holder's field a, not from get().
        return new SharedPreferencesServiceDiscoveryStore((Context) this.contextProvider.a, (LifecycleProvider) this.adapterProvider.get(), b_2.b(this.configProvider));
    }
}
