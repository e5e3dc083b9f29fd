/*
 * Checks whether an ad request is blocked, giving the filter type and a reason.
 */
package app.adfilter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public interface AdFilter {
    AdapterFilters getFilterType();
    String getReason();
    boolean isBlocked(AdRequest adRequest);
}
