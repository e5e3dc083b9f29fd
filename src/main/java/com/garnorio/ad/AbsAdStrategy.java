/*
 * Base for ad strategies that gives empty reward-video and resume handlers, so subclasses override
 * only what they need; both constructors ignore their argument.
 */
package com.garnorio.ad;

import android.app.Activity;
import android.content.Context;

public abstract class AbsAdStrategy implements AdStrategy {
    public AbsAdStrategy() {
    }

    public AbsAdStrategy(Context context) {
    }

    @Override
    public void loadRewardVideoAd(Activity activity, boolean enableVertical, OnAdRewardListener listener) {

    }

    @Override
    public void onResume() {

    }
}
