/*
 * Provider that returns the Retrofit instance held by the ApplicationComponent, after passing it
 * through MiscUtils.checkReturnNotNull.
 */
package app.analytics.storage;

import logging.MiscUtils;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;



public final class RetrofitProvider implements dagger.internal.Provider<retrofit2.Retrofit> {
    public final AppServices builderProvider;

    public RetrofitProvider(AppServices appServices) {
        this.builderProvider = appServices;
    }

    @Override public final retrofit2.Retrofit get() {
        // The AppServices given to the constructor must be an ApplicationComponent, or this cast
        // throws ClassCastException.
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) ((ApplicationComponent) this.builderProvider).retrofitProvider.get();
        MiscUtils.checkReturnNotNull(retrofit);
        return retrofit;
    }
}
