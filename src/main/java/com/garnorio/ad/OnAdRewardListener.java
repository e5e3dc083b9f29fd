/*
 * Reward-video events adding load start, load success and reward, plus an isAdCancel query the
 * listener answers.
 */
package com.garnorio.ad;

public interface OnAdRewardListener extends OnAdListener {

    void onAdLoadStart();

    void onAdLoadSuccess();

    void onAdReward();

    boolean isAdCancel();

    /** 广告点击 */
    @Override
    void onAdClick();
}
