package app.providers;

import android.content.Context;

import contextsource.ContextSource;
import logging.MiscUtils;
import plugin.Plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Resolves the single ContextSource, loading any implementation with the context before returning
 * it.
 */
public final class ContextSourceProvider implements dagger.internal.Factory<ContextSource> {
    public final dagger.internal.InstanceFactory contextProvider;

    public ContextSourceProvider(MiscUtils module, dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ContextSource get() {
        Context context = (Context) this.contextProvider.a;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Iterator it;
        try {
            // impls is empty, so nothing is loaded and the list passed to ip.w_2.X stays empty.
            ContextSource[] impls = {};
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
        // At most one implementation is allowed. A second entry in impls makes get() throw
        // IllegalStateException.
        if (m.size() > 1) {
            throw new IllegalStateException(androidx.lifecycle.e_2.h(ContextSource.class,
                    new StringBuilder("Multiple implementations available when expecting only one for: '"), '\''));
        } else {
            return (ContextSource) ip.w_2.X(m);
        }
    }
}
