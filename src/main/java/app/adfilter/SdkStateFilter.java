/*
 * Only a request for an initialized SDK with a set IBA state can be blocked. The mismatch cause is
 * kept in a reason field that is shared across calls.
 */
package app.adfilter;

import app.ads3.IbaStatus;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdRequest;

public final class SdkStateFilter implements AdFilter {
    /**
     * Stays null until the first mismatch and is never cleared, so getReason returns the cause of
     * the last block.
     */
    public String reason = null;

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.SDK_STATE_FILTER;
    }

    @Override
    public String getReason() {
        String str = this.reason;
        return str;
    }

    // Blocks when the IBA state the adapter was initialized with no longer matches the current one.
    @Override
    public boolean isBlocked(AdRequest adRequest) {
        // An uninitialized SDK is never blocked, whatever the IBA state is.
        if (!adRequest.sdkInitialized) {
            return false;
        }
        IbaStatus ibaState = adRequest.ibaState;
        if (ibaState == IbaStatus.IBA_NOT_SET) {
            return false;
        }
        // Both mismatch directions set the same reason: state true with init false, or state false
        // with init true.
        if (ibaState == IbaStatus.IBA_SET_TO_TRUE && !adRequest.initializedWithIba) {
            this.reason = "iba-adapter-init-mismatch";
            return true;
        }
        if (ibaState == IbaStatus.IBA_SET_TO_FALSE && adRequest.initializedWithIba) {
            this.reason = "iba-adapter-init-mismatch";
            return true;
        }
        return false;
    }
}
