/*
 * Decides from the age gate and the IBA result whether an ad request is blocked. The reason is
 * always the fixed optout-not-enabled string.
 */
package app.adfilter;

import ads.presenter.AppServiceBundle;
import app.inventory.network.LegislationService;
import app.legislation.AgeGateStatus;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class OptoutFilter implements AdFilter {
    /**
     * No constructor assigns this field, so it must be set before isBlocked runs, or the
     * dereference throws NullPointerException.
     */
    public AppServiceBundle settings;

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.OPTOUT_FILTER;
    }

    @Override
    public String getReason() {
        return "optout-not-enabled";
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        LegislationService legislationService = this.settings.legislationService;
        AgeGateStatus ageGateStatus = AgeGateStatus.PASSED;

        // A request without a passed age gate is let through when the age gate has passed globally.
        if (!ageGateStatus.equals(adRequest.ageGateStatus) && legislationService.getAgeGateStatus().equals(ageGateStatus)) {
            return false;
        }
        // In every other case the request is blocked exactly when the IBA result for its adapter
        // is allowed.
        return legislationService.getIbaResult(adRequest.adapterId).allowed;
    }
}
