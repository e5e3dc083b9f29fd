package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.ad.NGAdBase;

/** Stand-in for the channel ad SDK's ad manager: makes an ad loader for an activity. */
public final class NGAdManager {
    public NGAdBase createAdNative(Activity activity) {
        return new NGAdBase(activity);
    }
}
