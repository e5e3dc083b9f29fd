/*
 * Blocks every request whose age gate status is not PASSED.
 */
package app.adfilter;

import app.legislation.AgeGateStatus;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class OverAgeFilter implements AdFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.OVER_AGE_FILTER;
    }

    @Override
    public String getReason() {
        return "over-age-failed";
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        // Because equals is called on the constant, a null status counts as not passed and blocks.
        return !AgeGateStatus.PASSED.equals(adRequest.ageGateStatus);
    }
}
