/*
 * Sizes and lays out a banner ad like the fixed adapter, using the same BannerLayoutHelper call
 * driven by the adapter's DisplayMode and the services. It leaves the label's layout params alone
 * and reports -2 for both dimensions of the ad and the label.
 */
package ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ads.DisplayMode;
import app.ads.layout.AdContainer;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import androidx.core.util.Pair;

public final class WrapBannerAdapter extends AdContainer {
    @Override
    public final void configureAd(AdAdapter adapter, RelativeLayout relativeLayout) {
        // The display mode is asked for this container's activity, so layout follows what the
        // banner reports for it.
        DisplayMode container = ((BannerAdAdapter) adapter).getContainer(getActivity());
        BannerLayoutHelper.applyLayout(relativeLayout, container, this.services);
    }

    @Override
    public final void configureAdLabel(AdAdapter adapter, FrameLayout frameLayout) {
        // The adapter must be a banner adapter; the label layout is left unchanged.
        BannerAdAdapter bannerAdAdapter = (BannerAdAdapter) adapter;
    }

    public WrapBannerAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public Pair<Integer, Integer> getAdLabelSize() {
        // Each call returns a new pair with -2 in both dimensions, unlike the fixed adapter's 320
        // by 10 label.
        return new Pair<>(-2, -2);
    }

    @Override
    public Pair<Integer, Integer> getAdSize() {
        return new Pair<>(-2, -2);
    }
}
