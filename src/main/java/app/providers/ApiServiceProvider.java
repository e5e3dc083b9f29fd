/*
 * Turns the injected Retrofit into a HeartbeatApi. Retrofit.create returns a proxy whose methods
 * build HTTP calls from the interface's annotations, and every get() makes a new proxy.
 */
package app.providers;

import app.heartbeat.HeartbeatApi;

public final class ApiServiceProvider implements dagger.internal.Factory<HeartbeatApi> {
    public final dagger.internal.Provider retrofitProvider;

    public ApiServiceProvider(dagger.internal.Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public HeartbeatApi get() {
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) retrofitProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        Object b = retrofit.create(HeartbeatApi.class);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(b, "create(...)");
        return (HeartbeatApi) b;
    }
}
