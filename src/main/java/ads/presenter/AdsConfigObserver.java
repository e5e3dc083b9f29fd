/*
 * Forwards configuration changes to the ad inventory: whenever the observed value changes to a
 * non-null Ads config, the inventory is told its app config was updated.
 */
package ads.presenter;

import androidx.lifecycle.Observer;

import com.ixtenix.felis.core.config.domain.Ads;
import com.ixtenix.inventory.navidad.O7AdsNavidad;

public final class AdsConfigObserver implements Observer {
    public final O7AdsNavidad ads;

    public AdsConfigObserver(O7AdsNavidad ads) {
        this.ads = ads;
    }

    @Override
    public final void onChanged(Object value) {
        // The local variable shadows the field of the same name, so the inventory is reached
        // through this.ads. A null value triggers no update.
        Ads ads = (Ads) value;
        if (ads != null) {
            this.ads.appConfigUpdated$o7_inventory_navidad_o7Release();
        }
    }
}
