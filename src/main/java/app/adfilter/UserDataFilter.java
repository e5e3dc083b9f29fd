/*
 * Blocks a request when the legislation service reports the user data for its adapter as not
 * valid.
 */
package app.adfilter;

import ads.presenter.AppServiceBundle;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class UserDataFilter implements AdFilter {
    /**
     * No constructor assigns this field, so it must be set before isBlocked runs, or the call
     * throws NullPointerException.
     */
    public AppServiceBundle settings;

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.USERDATA_FILTER;
    }

    @Override
    public String getReason() {
        return "user-data-not-valid";
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        return !this.settings.legislationService
                .isUserDataValid(adRequest.adapterId);
    }
}
