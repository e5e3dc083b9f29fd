/*
 * Basic ad events used for interstitial ads and extended by the reward-video listener.
 */
package com.garnorio.ad;

public interface OnAdListener{

    void onAdFail();

    void onAdShow();

    void onAdClose();

    void onAdClick();

}
