/*
 * Blocks every request whose age gate status is not FAILED.
 */
package app.adfilter;

import app.legislation.AgeGateStatus;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class UnderAgeFilter implements AdFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.UNDER_AGE_FILTER;
    }

    @Override
    public String getReason() {
        return "under-age-failed";
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        // Only FAILED requests pass. PASSED, any other status and null all block.
        return !AgeGateStatus.FAILED.equals(adRequest.ageGateStatus);
    }
}
