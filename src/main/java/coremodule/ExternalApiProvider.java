package coremodule;

import networking.ExternalApi;

public final class ExternalApiProvider implements dagger.internal.Factory<ExternalApi> {
    public final dagger.internal.Provider retrofitProvider;

    public ExternalApiProvider(dagger.internal.Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ExternalApi get() {
        return ((retrofit2.Retrofit) retrofitProvider.get()).create(ExternalApi.class);
    }
}
