/*
 * Dagger factory that wraps whatever its one raw provider yields in a new ComplianceAdapter on
 * each get(). The provider must yield a Compliance, or the cast throws ClassCastException.
 */
package app.inventory.network;

import com.ixtenix.compliance.api.Compliance;

/** The ads legislation service (ComplianceAdapter) over the app's compliance. */
public final class LegislationServiceFactory implements dagger.internal.Factory<LegislationService> {
    public final dagger.internal.Provider complianceProvider;

    public LegislationServiceFactory(dagger.internal.Provider complianceProvider) {
        this.complianceProvider = complianceProvider;
    }

    @Override
    public LegislationService get() {
        return new ComplianceAdapter((Compliance) complianceProvider.get());
    }
}
