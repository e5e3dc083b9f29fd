/*
 * Looks up Compliance through ComponentLocator on every get(), without caching here, and passes it
 * through MiscUtils.checkProvidesNotNull before returning it.
 */
package ads.registry;

import app.felis.di.ComponentLocator;
import com.ixtenix.compliance.api.Compliance;
import logging.MiscUtils;

public final class ComplianceProvider implements dagger.internal.Factory<Compliance> {
    @Override
    public Compliance get() {
        Compliance compliance = ComponentLocator.getCompliance();
        MiscUtils.checkProvidesNotNull(compliance);
        return compliance;
    }
}
