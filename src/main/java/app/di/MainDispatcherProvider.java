package app.di;

import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlinx.coroutines.CoroutineDispatcher;


public final class MainDispatcherProvider implements dagger.internal.Factory<CoroutineDispatcher> {
    public static final class InstanceHolder {
        public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();
    }

    @Override
    public CoroutineDispatcher get() {
        kotlinx.coroutines.CoroutineDispatcher defaultScheduler = kotlinx.coroutines.Dispatchers.getDefault();
        MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
        // Returns the main dispatcher. ComplianceModule passes it to the app scope, timer, session and
        // advertising-ID factories.
        return mainDispatcher;
    }
}
