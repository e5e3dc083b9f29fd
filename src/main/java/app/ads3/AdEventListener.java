/*
 * Callbacks for an adapter having loaded, an ad being clicked, and an ad being impressed.
 */
package app.ads3;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

public interface AdEventListener {
    void onAdapterLoaded(AdAdapter adAdapter, String detail);

    void onAdClicked(BaseAdAdapter baseAdAdapter);

    void onAdImpressed(BaseAdAdapter baseAdAdapter, boolean completed);
}
