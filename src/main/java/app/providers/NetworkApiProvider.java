package app.providers;

import app.network.NetworkApi;
import logging.MiscUtils;

/**
 * Creates NetworkApi from the supplied object and passes it through MiscUtils.checkProvidesNotNull
 * before returning it.
 */
public final class NetworkApiProvider implements dagger.internal.Factory<NetworkApi> {
    public final dagger.internal.Provider retrofitProvider;

    public NetworkApiProvider(dagger.internal.Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NetworkApi get() {
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) retrofitProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        NetworkApi service = retrofit.create(NetworkApi.class);
        MiscUtils.checkProvidesNotNull(service);
        return service;
    }
}
