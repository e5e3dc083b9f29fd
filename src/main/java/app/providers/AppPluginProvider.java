/*
 * Resolves one AppPlugin from a fixed array and loads each candidate with the injected Context
 * before the count is checked. More than one candidate throws IllegalStateException, none yields
 * null, and exactly one is returned.
 */
package app.providers;

import android.content.Context;

import analytics.tracker.O7AnalyticsTracker;
import app.plugin.AppPlugin;
import component.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class AppPluginProvider implements dagger.internal.Factory<AppPlugin> {
    public final dagger.internal.InstanceFactory contextProvider;

    public AppPluginProvider(dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AppPlugin get() {
        Context context = (Context) this.contextProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Iterator it;
        try {
            // A new O7AnalyticsTracker is constructed on every get(). If its constructor throws,
            // the catch below rethrows the failure as ServiceConfigurationError.
            AppPlugin[] impls = {new O7AnalyticsTracker()};
            it = Arrays.asList(impls).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        ArrayList m = new ArrayList();
        while (it.hasNext()) {
            // Each candidate must also implement Component, or this cast throws
            // ClassCastException.
            Component next = (Component) it.next();
            next.load(context);
            m.add(next);
        }
        // With the single O7AnalyticsTracker here, size is 1, so the check passes and firstOrNull
        // returns that tracker.
        if (m.size() > 1) {
            throw new IllegalStateException(new StringBuilder("Multiple implementations available when expecting only one for: '").append(AppPlugin.class.getName()).append('\'').toString());
        } else {
            return (AppPlugin) kotlin.collections.CollectionsKt.firstOrNull((java.util.List) m);
        }
    }
}
