package app.providers;

import app.heartbeat.HeartbeatApi;

/**
 * Builds HeartbeatApi from the object supplied by retrofitProvider, calling b on every get().
 */
public final class ApiServiceProvider implements gp.c_2<HeartbeatApi> {
    public final gp.e_2 retrofitProvider;

    public ApiServiceProvider(gp.e_2 retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public HeartbeatApi get() {
        or.a0_2 retrofit = (or.a0_2) retrofitProvider.get();
        xp.m_2.f(retrofit, "retrofit");
        Object b = retrofit.b(HeartbeatApi.class);
        xp.m_2.e(b, "create(...)");
        return (HeartbeatApi) b;
    }
}
