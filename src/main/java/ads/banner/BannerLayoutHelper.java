package ads.banner;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ads.presenter.AppServiceBundle;
import app.ads.DisplayMode;
import logging.MiscUtils;

/**
 * Lays out a banner's ad slot for the adapter's display mode: NORMAL at its width in dp, FIT_PARENT
 * across the parent; the ad is centred. Written from the banner containers' configureAd.
 */
final class BannerLayoutHelper {
    private BannerLayoutHelper() {
    }

    static void applyLayout(RelativeLayout adLayout, DisplayMode mode, AppServiceBundle services) {
        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
        if (params != null) {
            params.width = mode == DisplayMode.FIT_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : MiscUtils.dpToPx(mode.dpValue);
            adLayout.setLayoutParams(params);
        }
        adLayout.setGravity(Gravity.CENTER);
    }
}
