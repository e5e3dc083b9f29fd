package app.providers;

import app.analytics.tracker.BaseUrlProvider;
import app.info.EnvironmentInfo;
import app.interceptors.BaseUrlInterceptor;
import app.interceptors.CommonQueryParamsInterceptor;
import app.interceptors.ContextAwareInterceptor;
import app.interceptors.TrafficStatsInterceptor;
import app.interceptors.UserAgentInterceptor;
import app.util4.DispatcherExecutorService;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Builds the HTTP client from a fresh okhttp3.OkHttpClient's defaults, with two 30-second values, an executor
 * over the injected dispatcher and a fixed interceptor chain.
 */
public final class OkHttpClientProvider implements dagger.internal.Factory<okhttp3.OkHttpClient> {
    public final dagger.internal.Provider dispatcherProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final ServiceDiscoveryProvider serviceDiscoveryProvider;
    public final dagger.internal.Provider commonQueryParamsProvider;
    public final InterceptorListProvider customInterceptorsProvider;

    public OkHttpClientProvider(dagger.internal.Provider dispatcherProvider, EnvironmentInfoProvider environmentInfoProvider, ServiceDiscoveryProvider serviceDiscoveryProvider, dagger.internal.Provider commonQueryParamsProvider, InterceptorListProvider customInterceptorsProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.serviceDiscoveryProvider = serviceDiscoveryProvider;
        this.commonQueryParamsProvider = commonQueryParamsProvider;
        this.customInterceptorsProvider = customInterceptorsProvider;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) environmentInfoProvider.get();
        BaseUrlProvider serviceDiscovery = (BaseUrlProvider) serviceDiscoveryProvider.get();
        CommonQueryParamsProvider commonQueryParamsProvider = (CommonQueryParamsProvider) this.commonQueryParamsProvider.get();
        List<ContextAwareInterceptor> customInterceptors = customInterceptorsProvider.get();

        ConfigApi.INSTANCE.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(environmentInfo, "environmentInfo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serviceDiscovery, "serviceDiscovery");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(commonQueryParamsProvider, "commonQueryParamsProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customInterceptors, "customInterceptors");

        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        // Every field of a default client is copied into the builder, so options not set below
        // keep their defaults. Later assignments override only the fields they touch.
        okhttp3.OkHttpClient.a_2 builder = new okhttp3.OkHttpClient.a_2();
        builder.a = client.a;
        builder.b = client.b;
        ip.u_2.N(builder.c, client.c);
        ip.u_2.N(builder.d, client.d);
        builder.e = client.e;
        builder.f = client.f;
        builder.g = client.g;
        builder.h = client.h;
        builder.i = client.i;
        builder.j = client.j;
        builder.k = client.k;
        builder.l = client.l;
        builder.m = client.m;
        builder.n = client.n;
        builder.o = client.o;
        builder.p = client.p;
        builder.q = client.q;
        builder.r = client.r;
        builder.s = client.s;
        builder.t = client.t;
        builder.u = client.u;
        builder.v = client.v;
        builder.w = client.w;
        builder.x = client.x;
        builder.y = client.y;
        builder.z = client.z;

        TimeUnit unit = TimeUnit.MILLISECONDS;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unit, "unit");
        // 30000 ms is 30 s. Fields x and w both get this value, and every other copied value stays
        // as it was.
        builder.x = sq.b_2.b(30000L, unit);
        builder.w = sq.b_2.b(30000L, unit);
        // Overwrites the copied value of field a with an rq.l over the injected dispatcher,
        // wrapped in DispatcherExecutorService.
        builder.a = new rq.l(new DispatcherExecutorService(dispatcher));
        // Interceptors are added in a fixed order: traffic stats, user agent, common query
        // parameters, base URL, then each custom interceptor in list order. An empty custom list
        // leaves only these four.
        builder.a(new TrafficStatsInterceptor());
        builder.a(new UserAgentInterceptor(environmentInfo));
        builder.a(new CommonQueryParamsInterceptor(commonQueryParamsProvider));
        builder.a(new BaseUrlInterceptor(serviceDiscovery));
        for (ContextAwareInterceptor interceptor : customInterceptors) {
            builder.a(interceptor);
        }
        return new okhttp3.OkHttpClient(builder);
    }
}
