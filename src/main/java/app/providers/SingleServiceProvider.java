/*
 * Resolves an optional AdvertisingIdRetriever. It walks a list of candidate services, hands each
 * one the Context through load, collects them, and rejects more than one. A failure while building
 * the candidate iterator becomes a ServiceConfigurationError. The candidate array here has zero
 * length, so the loop does not run and get returns null.
 */
package app.providers;

import android.content.Context;

import app.advertisingid.AdvertisingIdRetriever;
import component.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Yields the single registered AdvertisingIdRetriever, or null when no implementation is registered.
 */
public final class SingleServiceProvider implements dagger.internal.Factory<AdvertisingIdRetriever> {

    public final dagger.internal.InstanceFactory contextProvider;

    public SingleServiceProvider(dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AdvertisingIdRetriever get() {
        Context context = (Context) contextProvider.get();

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");

        Iterator iterator;

        try {
            iterator = Arrays.asList(new AdvertisingIdRetriever[0]).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        ArrayList list = new ArrayList();

        while (iterator.hasNext()) {
            Component service = (Component) iterator.next();
            // load runs before the service is added, so if load throws, the exception leaves get
            // and nothing is returned.
            service.load(context);
            list.add(service);
        }

        // At most one implementation may be registered
        if (list.size() > 1) {
            throw new IllegalStateException(new StringBuilder("Multiple implementations available when expecting only one for: '").append(AdvertisingIdRetriever.class.getName()).append('\'').toString());
        }

        // firstOrNull yields null for an empty list. The size check above leaves at most one
        // element here.
        return (AdvertisingIdRetriever) kotlin.collections.CollectionsKt.firstOrNull((java.util.List) list);
    }
}
