/*
 * Maps the injected Retrofit onto the ExternalApi interface. The Retrofit is null-checked first,
 * and every get() creates a new proxy.
 */
package app.providers;

import networking.ExternalApi;
import logging.MiscUtils;

/**
 * Creates ExternalApi from the supplied object and passes it through MiscUtils.checkProvidesNotNull
 * before returning it.
 */
public final class NetworkApiProvider implements dagger.internal.Factory<ExternalApi> {
    public final dagger.internal.Provider retrofitProvider;

    public NetworkApiProvider(dagger.internal.Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ExternalApi get() {
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) retrofitProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        // Retrofit.create throws IllegalArgumentException if ExternalApi is not an interface. The
        // proxy's methods become HTTP calls built from their annotations.
        ExternalApi service = retrofit.create(ExternalApi.class);
        MiscUtils.checkProvidesNotNull(service);
        return service;
    }
}
