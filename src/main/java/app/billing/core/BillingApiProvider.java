package app.billing.core;

import app.billing4.ReceiptVerifier;

import gp.c_2;

import or.a0_2;

import xp.m_2;

/**
 * Creates a ReceiptVerifier from the a0_2 that RetrofitProvider returns. The cast fails with
 * ClassCastException if create returns another type.
 */
public final class BillingApiProvider implements c_2<ReceiptVerifier> {
    public final BillingCoreComponent.RetrofitProvider retrofitProvider;

    public BillingApiProvider(BillingCoreComponent.RetrofitProvider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Object get() {
        Object create = ((a0_2) retrofitProvider.get()).b(ReceiptVerifier.class);
        m_2.e(create, "create(...)");
        return (ReceiptVerifier) create;
    }
}
