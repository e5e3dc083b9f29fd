/*
 * Discovers SystemFeature implementations at runtime through java.util.ServiceLoader, using
 * SystemFeature's own class loader. It returns them in discovery order after loading each one with
 * the injected Context.
 */
package app.providers;

import android.content.Context;

import com.ixtenix.felis.core.info.systemfeature.SystemFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import component.Component;

public final class SystemFeatureListProvider implements dagger.internal.Factory<List<SystemFeature>> {
    public final dagger.internal.InstanceFactory contextProvider;

    public SystemFeatureListProvider(dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public List<SystemFeature> get() {
        Context context = (Context) this.contextProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // ServiceLoader instantiates each implementation only as the iterator advances. A broken
        // service entry surfaces as ServiceConfigurationError from hasNext() or next().
        Iterator it = ServiceLoader.load(SystemFeature.class, SystemFeature.class.getClassLoader()).iterator();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        ArrayList list = new ArrayList();
        while (it.hasNext()) {
            // Every implementation must also implement Component, or this cast throws
            // ClassCastException.
            Component next = (Component) it.next();
            next.load(context);
            list.add(next);
        }
        // With no registered implementations the loop is skipped and an empty list is returned.
        return list;
    }
}
