/*
 * Builds the list of ContextAwareInterceptor implementations on each get() and loads each one with
 * the injected Context. OkHttpClientProvider adds the returned interceptors after its own four, in
 * list order.
 */
package app.providers;

import android.content.Context;

import app.interceptors.ContextAwareInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import component.Component;

public final class InterceptorListProvider implements dagger.internal.Factory<List<ContextAwareInterceptor>> {
    public final dagger.internal.InstanceFactory contextProvider;

    public InterceptorListProvider(dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public List<ContextAwareInterceptor> get() {
        Context context = (Context) this.contextProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Iterator it;
        try {
            // The fixed array is empty, so a new empty ArrayList is returned and the HTTP client
            // gains no extra interceptors.
            ContextAwareInterceptor[] impls = {};
            it = Arrays.asList(impls).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        ArrayList m = new ArrayList();
        while (it.hasNext()) {
            // Each interceptor must also be a Component, or this cast throws ClassCastException.
            Component next = (Component) it.next();
            next.load(context);
            m.add(next);
        }
        return m;
    }
}
