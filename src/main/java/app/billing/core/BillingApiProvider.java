package app.billing.core;

import app.billing4.ReceiptVerifier;

import dagger.internal.Factory;

import retrofit2.Retrofit;


/**
 * Creates a ReceiptVerifier from the Retrofit that RetrofitProvider returns. The cast fails with
 * ClassCastException if create returns another type.
 */
public final class BillingApiProvider implements Factory<ReceiptVerifier> {
    public final BillingCoreComponent.RetrofitProvider retrofitProvider;

    public BillingApiProvider(BillingCoreComponent.RetrofitProvider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ReceiptVerifier get() {
        Object create = ((Retrofit) retrofitProvider.get()).create(ReceiptVerifier.class);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return (ReceiptVerifier) create;
    }
}
