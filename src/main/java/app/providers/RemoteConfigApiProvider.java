/*
 * Creates the RemoteConfigApi proxy from the injected Retrofit on each get(). Every call made
 * through the proxy uses that Retrofit's client, base URL and converters.
 */
package app.providers;

import app.config.RemoteConfigApi;

public final class RemoteConfigApiProvider implements dagger.internal.Factory<RemoteConfigApi> {
    public final dagger.internal.Provider retrofitProvider;

    public RemoteConfigApiProvider(dagger.internal.Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RemoteConfigApi get() {
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) retrofitProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        Object b = retrofit.create(RemoteConfigApi.class);
        // Throws before the cast if create returned null.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(b, "create(...)");
        return (RemoteConfigApi) b;
    }
}
