/*
 * Ad unit result that simply passes its ad adapter up to `AdUnitResult`.
 */
package app.ads4;

import app.ads.queue.AdUnitResult;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

public final class NavidadAdView extends AdUnitResult {
    public NavidadAdView(AdAdapter adAdapter) {
        super(adAdapter);
    }
}
