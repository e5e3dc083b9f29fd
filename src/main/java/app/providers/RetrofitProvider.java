package app.providers;


public final class RetrofitProvider implements dagger.internal.Factory<retrofit2.Retrofit> {
    public final dagger.internal.Provider okHttpClientProvider;
    public final dagger.internal.Provider moshiProvider;

    public RetrofitProvider(dagger.internal.Provider okHttpClientProvider, dagger.internal.Provider moshiProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public retrofit2.Retrofit get() {
        okhttp3.OkHttpClient okHttpClient = (okhttp3.OkHttpClient) okHttpClientProvider.get();
        com.squareup.moshi.Moshi moshi = (com.squareup.moshi.Moshi) moshiProvider.get();

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moshi, "moshi");

        // The base URL's last path segment must be empty, which needs a trailing '/'. Otherwise
        // build() fails with IllegalArgumentException. The real hosts are set per request by
        // the interceptors.
        return new retrofit2.Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://localhost/")
                .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(moshi))
                .build();
    }
}
