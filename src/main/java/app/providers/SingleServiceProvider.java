package app.providers;

import android.content.Context;

import collections.CollectionsKt2;
import coreservice.CoreService;
import inject.ContextHolder;
import inject.Provider;
import loader.Loadable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Yields the single registered CoreService, or null when no implementation is registered.
 */
public final class SingleServiceProvider implements Provider<CoreService> {

    public final ContextHolder contextProvider;

    public SingleServiceProvider(ContextHolder contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) contextProvider.instance;

        FlagDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");

        Iterator iterator;

        // Any failure while building the candidate iterator is rethrown as
        // ServiceConfigurationError, keeping the original cause.
        try {
            iterator = Arrays.asList(new CoreService[0]).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }

        ArrayList list = androidx.activity.i_2.h(iterator, "iterator(...)");

        // Each implementation is loaded with the context before it is counted, so load() runs even
        // when the count check then throws.
        while (iterator.hasNext()) {
            Loadable service = (Loadable) iterator.next();
            service.load(context);
            list.add(service);
        }

        // At most one implementation may be registered
        if (list.size() > 1) {
            throw new IllegalStateException(androidx.lifecycle.e_2.h(CoreService.class, new StringBuilder("Multiple implementations available when expecting only one for: '"), '\''));
        }

        return (CoreService) (Loadable) CollectionsKt2.firstOrNull(list);
    }
}
