package app.providers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

        ConfigApi.INSTANCE.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moshi, "moshi");

        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();

        rq.r_2.k.getClass();
        rq.r_2 parse = rq.r_2.b_2.b("https://localhost/");
        ArrayList pathSegments = parse.f;
        // The parsed URL's last path segment must be empty, which needs a trailing '/'. Otherwise
        // construction fails with IllegalArgumentException.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + parse);
        }
        converterFactories.add(new retrofit2.converter.moshi.MoshiConverterFactory(moshi));

        or.a_2 platform = or.v_2.a;
        or.c_2 platform2 = or.v_2.c;
        ArrayList emptyCallAdapters = new ArrayList<>(callAdapterFactories);
        List defaultCallAdapters = platform2.a(platform);
        emptyCallAdapters.addAll(defaultCallAdapters);
        List defaultConverters = platform2.b();
        int defaultConvertersSize = defaultConverters.size();
        // The list is sized exactly: one built-in or.b_2, then the converter factories (here only
        // the Moshi-backed one), then the platform defaults. With 3 defaults, that is 1 + 1 + 3 =
        // 5.
        int size = converterFactories.size() + 1 + defaultConvertersSize;
        ArrayList converters = new ArrayList<>(size);
        converters.add(new or.b_2());
        converters.addAll(converterFactories);
        converters.addAll(defaultConverters);
        // Both lists are wrapped as unmodifiable, so any later add or remove on them throws
        // UnsupportedOperationException.
        List finalConverters = Collections.unmodifiableList(converters);
        List finalAdapters = Collections.unmodifiableList(emptyCallAdapters);
        defaultCallAdapters.size();

        return new retrofit2.Retrofit(okHttpClient, parse, finalConverters, finalAdapters, platform);
    }
}
