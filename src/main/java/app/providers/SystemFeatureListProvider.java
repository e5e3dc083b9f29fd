package app.providers;

import android.content.Context;

import com.ixtenix.felis.core.info.systemfeature.SystemFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import plugin.Plugin;

/**
 * Returns every SystemFeature found by ServiceLoader, in discovery order, each already loaded with
 * the context.
 */
public final class SystemFeatureListProvider implements dagger.internal.Factory<List<SystemFeature>> {
    public final dagger.internal.InstanceFactory contextProvider;

    public SystemFeatureListProvider(dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public List<SystemFeature> get() {
        Context context = (Context) this.contextProvider.a;
        OnStartContinuation.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Iterator it = ServiceLoader.load(SystemFeature.class, SystemFeature.class.getClassLoader()).iterator();
        ArrayList list = androidx.activity.i_2.h(it, "iterator(...)");
        while (it.hasNext()) {
            // Every implementation must also implement Plugin, or this cast throws
            // ClassCastException.
            Plugin next = (Plugin) it.next();
            next.load(context);
            list.add(next);
        }
        return list;
    }
}
