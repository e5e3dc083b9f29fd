package com.garnorio.ad;

import android.content.Context;

/**
 * Screen-size helper of the channel ad bridge: converts density-independent pixels to pixels.
 * Written from its callers in the ad strategy, which size banners in dp.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
