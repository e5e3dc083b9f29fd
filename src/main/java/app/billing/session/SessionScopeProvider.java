package app.billing.session;

import gp.a_2;
import gp.b_2;
import gp.c_2;
import gp.e_2;

import kotlinx.coroutines.d_2;

public final class SessionScopeProvider implements c_2<DeviceTimeStorage> {
    public final a_2 lazyProvider;
    public final e_2 scopeProvider;

    public SessionScopeProvider(a_2 factory, e_2 provider2) {
        this.lazyProvider = factory;
        this.scopeProvider = provider2;
    }

    @Override
    public Object get() {
        // DeviceTimeStorage receives what b_2.b returns for lazyProvider, not a value from
        // lazyProvider.get().
        fp.a_2 asProvider = b_2.b(lazyProvider);
        d_2 dispatchers = (d_2) scopeProvider.get();
        return new DeviceTimeStorage(asProvider, dispatchers);
    }
}
