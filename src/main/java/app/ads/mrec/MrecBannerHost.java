/*
 * Hosts medium-rectangle ads inside a ViewGroup that the caller supplies. It creates an
 * MrecAdConfigurator on the first attach and gets each ad view from the adapter.
 */
package app.ads.mrec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import app.ads.layout.BannerViewHolder;

import app.ads3.AdEventListener;

public final class MrecBannerHost extends BannerViewHolder<MrecAdAdapter> {

    @Override
    public final void attach(Activity activity, ViewGroup viewGroup) {
        if (viewGroup != null) {
            ViewGroup viewGroup2 = this.viewGroup;
            if (viewGroup2 != null) {
                viewGroup2.removeAllViews();
            }
            this.viewGroup = viewGroup;
            if (adContainer == null) {
                adContainer = new MrecAdConfigurator(activity);
                return;
            }
            return;
        }
        throw new IllegalArgumentException("appAdContainer must not be null!");
    }

    @Override
    public final View getProviderAdView(AdAdapter mrecAdAdapter, AdEventListener adEventListener) {
        return ((MrecAdAdapter) mrecAdAdapter).getAdView(adEventListener);
    }
}
