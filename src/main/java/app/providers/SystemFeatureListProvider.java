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
public final class SystemFeatureListProvider implements gp.c_2<List<SystemFeature>> {
    public final gp.d_2 contextProvider;

    public SystemFeatureListProvider(gp.d_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public List<SystemFeature> get() {
        Context context = (Context) this.contextProvider.a;
        OnStartContinuation.Companion.getClass();
        xp.m_2.f(context, "context");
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
