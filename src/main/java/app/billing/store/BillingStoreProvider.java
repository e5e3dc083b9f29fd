package app.billing.store;

import gp.c_2;

/**
 * The shared INSTANCE still returns a new ConfigMapper on each get().
 */
public final class BillingStoreProvider implements c_2<ConfigMapper> {
    @Override
    public Object get() {
        return new ConfigMapper();
    }

    public static final class SingletonHolder {
        public static final BillingStoreProvider INSTANCE = new BillingStoreProvider();
    }
}
