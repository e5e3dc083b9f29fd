/*
 * Resolves at most one ContextSource from a fixed array and loads each candidate with the injected
 * Context. More than one candidate throws IllegalStateException, naming ContextSource in the
 * message.
 */
package app.providers;

import android.content.Context;

import contextsource.ContextSource;
import logging.MiscUtils;
import component.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ContextSourceProvider implements dagger.internal.Factory<ContextSource> {
    public final dagger.internal.InstanceFactory contextProvider;

    public ContextSourceProvider(MiscUtils module, dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ContextSource get() {
        Context context = (Context) this.contextProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Iterator it;
        try {
            // The array has no entries, so no candidate is loaded and the list stays empty.
            ContextSource[] impls = {};
            it = Arrays.asList(impls).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        ArrayList m = new ArrayList();
        while (it.hasNext()) {
            // Any element must also implement Component, or this cast throws ClassCastException.
            Component next = (Component) it.next();
            next.load(context);
            m.add(next);
        }
        if (m.size() > 1) {
            throw new IllegalStateException(new StringBuilder("Multiple implementations available when expecting only one for: '").append(ContextSource.class.getName()).append('\'').toString());
        } else {
            // firstOrNull on the empty list gives null, so get() returns null here.
            return (ContextSource) kotlin.collections.CollectionsKt.firstOrNull((java.util.List) m);
        }
    }
}
