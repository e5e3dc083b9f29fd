package app.providers;

import app.config.RemoteConfigApi;

/**
 * Builds RemoteConfigApi from the object supplied by retrofitProvider, following the same pattern
 * as HeartbeatApi.
 */
public final class RemoteConfigApiProvider implements gp.c_2<RemoteConfigApi> {
    public final gp.e_2 retrofitProvider;

    public RemoteConfigApiProvider(gp.e_2 retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RemoteConfigApi get() {
        or.a0_2 retrofit = (or.a0_2) retrofitProvider.get();
        ApiHelper.INSTANCE.getClass();
        xp.m_2.f(retrofit, "retrofit");
        Object b = retrofit.b(RemoteConfigApi.class);
        xp.m_2.e(b, "create(...)");
        return (RemoteConfigApi) b;
    }
}
