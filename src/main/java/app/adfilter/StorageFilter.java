/*
 * Blocks a request when storage already holds its limit.
 */
package app.adfilter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class StorageFilter implements AdFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.STORAGE_FILTER;
    }

    @Override
    public String getReason() {
        return "already-in-storage";
    }

    @Override
    public boolean isBlocked(AdRequest adRequest) {
        // With a limit of 2, counts of 2 and 3 block and a count of 1 passes. A limit of 0 blocks
        // every request.
        return adRequest.storedCount >= adRequest.storageLimit;
    }
}
