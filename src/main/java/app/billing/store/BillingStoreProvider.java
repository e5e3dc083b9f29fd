/*
 * Returns a new ConfigMapper on each get(); SingletonHolder.INSTANCE supplies a shared factory
 * that holds no state.
 */
package app.billing.store;

import dagger.internal.Factory;

public final class BillingStoreProvider implements Factory<ConfigMapper> {
    @Override
    public ConfigMapper get() {
        return new ConfigMapper();
    }

    public static final class SingletonHolder {
        public static final BillingStoreProvider INSTANCE = new BillingStoreProvider();
    }
}
