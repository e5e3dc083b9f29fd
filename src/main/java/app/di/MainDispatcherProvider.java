package app.di;

import hq.j1;
import hq.k0_2;

import kotlinx.coroutines.CoroutineDispatcher;

import coroutine.ext.t_2;

public final class MainDispatcherProvider implements gp.c_2<CoroutineDispatcher> {
    public static final class InstanceHolder {
        public static final MainDispatcherProvider instance = new MainDispatcherProvider();
    }

    @Override
    public Object get() {
        oq.c_2 defaultScheduler = k0_2.a;
        j1 mainDispatcher = t_2.a;
        // Returns t_2.a. ComplianceModule passes it to the app scope, timer, session and
        // advertising-ID factories.
        return mainDispatcher;
    }
}
