package app.providers;

import app.network.NetworkApi;
import logging.MiscUtils;

/**
 * Creates NetworkApi from the supplied object and passes it through MiscUtils.checkProvidesNotNull
 * before returning it.
 */
public final class NetworkApiProvider implements gp.c_2<NetworkApi> {
    public final gp.e_2 retrofitProvider;

    public NetworkApiProvider(gp.e_2 retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NetworkApi get() {
        or.a0_2 retrofit = (or.a0_2) retrofitProvider.get();
        ConfigApi.INSTANCE.getClass();
        xp.m_2.f(retrofit, "retrofit");
        NetworkApi service = retrofit.b(NetworkApi.class);
        MiscUtils.checkProvidesNotNull(service);
        return service;
    }
}
