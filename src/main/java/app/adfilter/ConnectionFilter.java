/*
 * Blocks every ad request while the shared connectivity observer reports no connection. The reason
 * is always the fixed no-connection string.
 */
package app.adfilter;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class ConnectionFilter implements AdFilter {
    public final ConnectivityObserver connectivity;

    public ConnectionFilter(ConnectivityObserver connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.CONNECTION_FILTER;
    }

    @Override
    public String getReason() {
        return "no-connection";
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        // Connectivity is read live on each call, so a request blocked now can pass on a later
        // check.
        return !this.connectivity.isConnected();
    }
}
