package app.info;

import inject.ContextHolder;
import inject.Provider;
import inject.Providers;
import inject.ValueProvider;

import java.util.List;

/**
 * Creates a new DeviceInfoImpl on each call. The context is passed lazily as a provider, while the
 * list is resolved immediately.
 */
public final class ListProvider implements Provider<DeviceInfoImpl> {

    public final ContextHolder contextProvider;
    public final ValueProvider listProvider;

    public ListProvider(ContextHolder context, ValueProvider provider) {
        this.contextProvider = context;
        this.listProvider = provider;
    }

    @Override
    public Object get() {
        return new DeviceInfoImpl(Providers.asProvider(contextProvider), (List) listProvider.get());
    }
}
