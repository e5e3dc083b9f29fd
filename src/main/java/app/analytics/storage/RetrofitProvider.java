package app.analytics.storage;

import logging.MiscUtils;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;

import or.a0_2;

import gp.e_2;

public final class RetrofitProvider implements e_2<a0_2> {
    public final AppServices builderProvider;

    public RetrofitProvider(AppServices appServices) {
        this.builderProvider = appServices;
    }

    @Override public final Object get() {
        // Assumes the injected AppServices is an ApplicationComponent; any other implementation
        // throws ClassCastException here.
        a0_2 retrofit = (a0_2) ((ApplicationComponent) this.builderProvider).retrofitProvider.get();
        MiscUtils.checkReturnNotNull(retrofit);
        return retrofit;
    }
}
