/*
 * Never blocks any request: isBlocked returns false unconditionally. Neither constructor keeps any
 * state.
 */
package app.adfilter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class HbDataFilter implements AdFilter {
    public HbDataFilter() {}

    /**
     * The int argument is ignored, so this builds the same filter as the no-argument constructor.
     */
    public HbDataFilter(int i) {}

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.HB_DATA_FILTER;
    }

    @Override
    public String getReason() {
        return "hb-data-not-loaded";
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        return false;
    }
}
