package app.analytics.storage;


import analytics.tracker.O7AnalyticsApi;



public final class AnalyticsApiProvider implements dagger.internal.Factory<O7AnalyticsApi> {
    public final RetrofitProvider retrofitProvider;

    public AnalyticsApiProvider(RetrofitProvider retrofitProvider2) {
        this.retrofitProvider = retrofitProvider2;
    }

    @Override public final Object get() {
        // Builds the O7AnalyticsApi from the instance RetrofitProvider returns; a new instance per
        // call.
        Object create = ((retrofit2.Retrofit) this.retrofitProvider.get()).b(O7AnalyticsApi.class);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return (O7AnalyticsApi) create;
    }
}
