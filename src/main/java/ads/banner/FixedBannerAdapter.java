/*
 * Sizes and lays out a banner ad. configureAd passes the adapter's DisplayMode for the current
 * activity and the services to BannerLayoutHelper. configureAdLabel sets the label width by that
 * mode. Both size getters return constant pairs.
 */
package ads.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ads.DisplayMode;
import app.ads.layout.AdContainer;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import androidx.core.util.Pair;

import hp.g_2;

import logging.MiscUtils;

public final class FixedBannerAdapter extends AdContainer {
    @Override
    public final void configureAd(AdAdapter adapter, RelativeLayout relativeLayout) {
        DisplayMode container = ((BannerAdAdapter) adapter).getContainer(getActivity());
        BannerLayoutHelper.applyLayout(relativeLayout, container, this.services);
    }

    @Override
    public final void configureAdLabel(AdAdapter adapter, FrameLayout frameLayout) {
        BannerAdAdapter bannerAdAdapter = (BannerAdAdapter) adapter;
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        DisplayMode container = bannerAdAdapter.getContainer(getActivity());
        // getContainer is called before this check, so it runs even when the label has no layout
        // params to change.
        if (layoutParams == null) {
            return;
        }
        // Ordinal 0 takes its width from dpValue, e.g. a dpValue of 320 becomes
        // MiscUtils.dpToPx(320) pixels; ordinals 1, 2 and 3 each fall through to width -1, which
        // is MATCH_PARENT; any other ordinal throws g_2.
        int ordinal = container.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new g_2();
                    }
                } else {
                    layoutParams.width = -1;
                    return;
                }
            }
            layoutParams.width = -1;
            return;
        }
        int dp = container.dpValue;
        layoutParams.width = MiscUtils.dpToPx(dp);
    }

    public FixedBannerAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public Pair<Integer, Integer> getAdLabelSize() {
        // A new 320 by 10 pair is built on each call.
        return new Pair<>(320, 10);
    }

    @Override
    public Pair<Integer, Integer> getAdSize() {
        // Width -2 and height 50, unlike the wrap adapter whose ad size is -2 by -2.
        return new Pair<>(-2, 50);
    }
}
