/*
 * Two-outcome callback reporting whether loading an ad unit succeeded or failed.
 */
package ads6;

import com.ixtenix.inventory.api.core.AdUnits;

public interface AdUnitsObserver {
    void onLoaded(AdUnits adUnits);

    void onLoadFailed(AdUnits adUnits);
}
