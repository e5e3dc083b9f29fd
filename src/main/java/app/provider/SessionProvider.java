package app.provider;

public final class SessionProvider implements dagger.internal.Factory<Session2> {

    public final dagger.internal.Provider configProvider;
    public final dagger.internal.Provider dispatcherProvider;

    public SessionProvider(dagger.internal.Provider configProvider, dagger.internal.Provider dispatcherProvider) {
        this.configProvider = configProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Session2 get() {
        // The preferences are handed over as a provider, so Session2 reads them later. The
        // dispatcher is resolved once, when the session is created.
        return new Session2(dagger.internal.DoubleCheck.lazy(this.configProvider), (kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
