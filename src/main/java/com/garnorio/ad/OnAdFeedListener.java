/*
 * Feed ad events; the listener also supplies the container, and onAdShow hands over the ad view.
 */
package com.garnorio.ad;

import android.view.View;
import android.view.ViewGroup;

/**
 * 信息流广告回调
 */
public interface OnAdFeedListener {

    ViewGroup getAdContainer();

    void onAdLoadSuccess();

    void onAdFail();

    void onAdShow(View adView);

    void onAdClick();

    /** 广告关闭 */
    void onAdClose();
}
