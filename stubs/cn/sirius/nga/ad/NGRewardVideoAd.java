package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.sirius.nga.config.AdPlacement;

/**
 * Stand-in for the channel ad SDK's rewarded video: showing puts a full-screen placeholder over
 * the activity; once it has played, the reward arrives (granted) and the ad closes. Close before
 * that skips the video and grants nothing.
 */
public class NGRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final NGMediationManager mediationManager;
    private RewardAdInteractionListener listener;
    private FrameLayout overlay;
    private boolean finished;

    NGRewardVideoAd(AdPlacement placement) {
        mediationManager = new NGMediationManager(this::dismiss);
    }

    public NGMediationManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (mediationManager.isDestroyed() || overlay != null) {
            if (listener != null) {
                listener.onVideoError();
            }
            return;
        }
        overlay = PlaceholderViews.showFullScreen(activity, "Rewarded video ad",
                v -> {
                    if (listener != null) {
                        listener.onAdVideoBarClick();
                    }
                },
                v -> finish(false));
        if (listener != null) {
            listener.onAdShow();
        }
        main.postDelayed(() -> finish(true), PlaceholderViews.PLAY_MILLIS);
    }

    private void finish(boolean played) {
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            if (played) {
                listener.onVideoComplete();
                listener.onRewardArrived(true, 0, new Bundle());
            } else {
                listener.onSkippedVideo();
            }
        }
        dismiss();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    private void dismiss() {
        PlaceholderViews.remove(overlay);
    }
}
