/*
 * Hands out the billing API's singleton instance as Billing.
 */
package dranenia;

import dagger.internal.Preconditions;
import com.ixtenix.felis.billing.api.Billing;
import inject.Provider;

public final class BillingProvider implements Provider<Billing> {

    public static final class SingletonHolder {
        public static final BillingProvider INSTANCE = new BillingProvider();
    }

    @Override
    public Billing get() {
        com.ixtenix.felis.billing.api.BillingProvider billing = com.ixtenix.felis.billing.api.BillingProvider.INSTANCE;
        // A null INSTANCE throws NullPointerException here rather than being injected.
        Preconditions.checkNotNullFromProvides(billing);
        return billing;
    }

}
