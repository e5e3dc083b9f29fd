/*
 * Blocks an ad request when the legislation service's IBA result for its adapter is not allowed.
 */
package app.adfilter;

import ads.presenter.AppServiceBundle;
import compliance.IbaResult;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class IbaFilter implements AdFilter {
    public String reason;
    public final AppServiceBundle settings;

    public IbaFilter(AppServiceBundle settings) {
        this.settings = settings;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.IBA_FILTER;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        IbaResult ibaResult = this.settings.legislationService.getIbaResult(adRequest.adapterId);
        // The service's reason is copied on every call, whether the request passes or is blocked,
        // so getReason reflects the latest check.
        this.reason = ibaResult.reason;
        return !ibaResult.allowed;
    }
}
