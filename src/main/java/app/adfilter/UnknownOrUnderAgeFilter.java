/*
 * Blocks only requests whose age gate status is PASSED.
 */
package app.adfilter;

import app.legislation.AgeGateStatus;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class UnknownOrUnderAgeFilter implements AdFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER;
    }

    @Override
    public String getReason() {
        return "unknown-or-under-age-failed";
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        // A null or any other status lets the request through, because equals on the constant
        // never throws.
        return AgeGateStatus.PASSED.equals(adRequest.ageGateStatus);
    }
}
