/*
 * Builds the list of AnalyticsSetup implementations on each get() by loading every entry of a
 * fixed array with the injected Context and collecting the entries in order. The array here has no
 * entries, so the loop never runs and a new empty ArrayList is returned.
 */
package app.providers;

import android.content.Context;

import analytics.AnalyticsSetup;
import component.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public final class AnalyticsSetupListProvider implements dagger.internal.Factory<List<AnalyticsSetup>> {
    public final dagger.internal.InstanceFactory contextProvider;

    public AnalyticsSetupListProvider(dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public List<AnalyticsSetup> get() {
        Context context = (Context) this.contextProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Iterator it;
        try {
            AnalyticsSetup[] impls = {};
            it = Arrays.asList(impls).iterator();
        } catch (Throwable t) {
            // Any failure while building the array is rethrown as ServiceConfigurationError, the
            // error type ServiceLoader uses, with the original message and throwable as cause.
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        ArrayList m = new ArrayList();
        while (it.hasNext()) {
            Component next = (Component) it.next();
            next.load(context);
            m.add(next);
        }
        return m;
    }
}
