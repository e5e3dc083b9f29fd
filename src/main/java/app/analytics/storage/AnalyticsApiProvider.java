package app.analytics.storage;

import or.a0_2;

import analytics.tracker.O7AnalyticsApi;

import gp.c_2;

import xp.m_2;

public final class AnalyticsApiProvider implements c_2<O7AnalyticsApi> {
    public final RetrofitProvider retrofitProvider;

    public AnalyticsApiProvider(RetrofitProvider retrofitProvider2) {
        this.retrofitProvider = retrofitProvider2;
    }

    @Override public final Object get() {
        // Builds the O7AnalyticsApi from the instance RetrofitProvider returns; a new instance per
        // call.
        Object create = ((a0_2) this.retrofitProvider.get()).b(O7AnalyticsApi.class);
        m_2.e(create, "create(...)");
        return (O7AnalyticsApi) create;
    }
}
