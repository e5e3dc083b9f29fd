package app.analytics.storage;


import analytics.AnalyticsApi;



public final class AnalyticsApiProvider implements dagger.internal.Factory<AnalyticsApi> {
    public final RetrofitProvider retrofitProvider;

    public AnalyticsApiProvider(RetrofitProvider retrofitProvider2) {
        this.retrofitProvider = retrofitProvider2;
    }

    @Override public final AnalyticsApi get() {
        // Builds the AnalyticsApi from the instance RetrofitProvider returns; a new instance per
        // call.
        Object create = this.retrofitProvider.get().create(AnalyticsApi.class);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return (AnalyticsApi) create;
    }
}
