package app.providers;

import android.content.Context;

import analytics.tracker.AnalyticsTrackerImpl;
import app.plugin.AppPlugin;
import plugin.Plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Returns the single AppPlugin from a fixed list rather than ServiceLoader. The list holds only
 * AnalyticsTrackerImpl, which is loaded with the context first.
 */
public final class AppPluginProvider implements dagger.internal.Factory<AppPlugin> {
    public final dagger.internal.InstanceFactory contextProvider;

    public AppPluginProvider(dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AppPlugin get() {
        Context context = (Context) this.contextProvider.a;
        ProviderHelper.INSTANCE.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Iterator it;
        try {
            AppPlugin[] impls = {new AnalyticsTrackerImpl()};
            it = Arrays.asList(impls).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
        ArrayList m = androidx.activity.i_2.h(it, "iterator(...)");
        while (it.hasNext()) {
            Plugin next = (Plugin) it.next();
            next.load(context);
            m.add(next);
        }
        // At most one implementation may exist. Adding a second entry to impls makes every get()
        // throw IllegalStateException.
        if (m.size() > 1) {
            throw new IllegalStateException(androidx.lifecycle.e_2.h(AppPlugin.class,
                    new StringBuilder("Multiple implementations available when expecting only one for: '"), '\''));
        } else {
            return (AppPlugin) ip.w_2.X(m);
        }
    }
}
