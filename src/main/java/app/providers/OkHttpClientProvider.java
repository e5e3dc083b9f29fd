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

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(environmentInfo, "environmentInfo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serviceDiscovery, "serviceDiscovery");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(commonQueryParamsProvider, "commonQueryParamsProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customInterceptors, "customInterceptors");

        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        // Every setting of a default client is copied into the builder, so options not set below
        // keep their defaults. Later assignments override only the settings they touch.
        okhttp3.OkHttpClient.Builder builder = client.newBuilder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unit, "unit");
        // 30000 ms is 30 s. The write and read timeouts both get this value, and every other
        // copied value stays as it was.
        builder.writeTimeout(30000L, unit);
        builder.readTimeout(30000L, unit);
        // Replaces the copied dispatcher with one over the injected coroutine dispatcher, wrapped
        // in DispatcherExecutorService.
        builder.dispatcher(new okhttp3.Dispatcher(new DispatcherExecutorService(dispatcher)));
        // Interceptors are added in a fixed order: traffic stats, user agent, common query
        // parameters, base URL, then each custom interceptor in list order. An empty custom list
        // leaves only these four.
        builder.addInterceptor(new TrafficStatsInterceptor());
        builder.addInterceptor(new UserAgentInterceptor(environmentInfo));
        builder.addInterceptor(new CommonQueryParamsInterceptor(commonQueryParamsProvider));
        builder.addInterceptor(new BaseUrlInterceptor(serviceDiscovery));
        for (ContextAwareInterceptor interceptor : customInterceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }
}
