package app.provider;

import inject.Factory;
import inject.Provider;
import inject.Provider2;
import inject.Providers;

public final class SessionProvider implements Provider<Session2> {
    public final Factory configProvider;
    public final Provider2 dispatcherProvider;

    public SessionProvider(Factory configProvider, Provider2 dispatcherProvider) {
        this.configProvider = configProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Config is handed over as a provider, so Session2 can read it later. The dispatcher is
        // resolved once, when the session is created.
        return new Session2(Providers.toProvider(this.configProvider), (kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
