/*
 * Shared base for both banner containers, turning an ad adapter into its view through
 * BannerAdAdapter.getAdView.
 */
package ads.banner;

import android.view.View;

import app.ads.layout.BannerViewHolder;
import app.ads3.AdEventListener;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

public abstract class BaseBannerContainer extends BannerViewHolder {
    @Override
    public final View getProviderAdView(AdAdapter adapter, AdEventListener adEventListener) {
        // Any adapter that is not a BannerAdAdapter throws ClassCastException here.
        return ((BannerAdAdapter) adapter).getAdView(adEventListener);
    }
}
