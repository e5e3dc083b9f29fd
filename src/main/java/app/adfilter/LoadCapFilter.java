/*
 * Blocks a request once its load count reaches its load cap.
 */
package app.adfilter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class LoadCapFilter implements AdFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.HAS_CAP;
    }

    @Override
    public String getReason() {
        return "load-cap-reached";
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        // A zero or negative count or cap turns the cap off. With a cap of 3, a count of 3 blocks
        // and a count of 2 passes.
        return adRequest.loadCount > 0 && adRequest.loadCap > 0 && adRequest.loadCount >= adRequest.loadCap;
    }
}
