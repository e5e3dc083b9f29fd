/*
 * Dagger factory that builds a new DeviceInfoImpl on each get(), from a list taken from one
 * provider and a Context provider that is wrapped lazily.
 */
package app.info;

import java.util.List;

public final class ListProvider implements dagger.internal.Factory<DeviceInfo> {

    public final dagger.internal.Provider contextProvider;
    public final dagger.internal.Provider listProvider;

    public ListProvider(dagger.internal.Provider context, dagger.internal.Provider provider) {
        this.contextProvider = context;
        this.listProvider = provider;
    }

    @Override
    public DeviceInfo get() {
        // DoubleCheck.lazy defers the context provider until the DeviceInfoImpl first asks for it,
        // then reuses that value.
        return new DeviceInfoImpl(dagger.internal.DoubleCheck.lazy(contextProvider), (List) listProvider.get());
    }
}
