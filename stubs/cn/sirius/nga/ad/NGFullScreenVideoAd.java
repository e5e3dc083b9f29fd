package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.sirius.nga.config.AdPlacement;

/**
 * Stand-in for the channel ad SDK's full-screen video (used for interstitials): showing puts a
 * full-screen placeholder over the activity, which closes after its play time or on Close.
 */
public class NGFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final NGMediationManager mediationManager;
    private FullScreenVideoAdInteractionListener listener;
    private FrameLayout overlay;
    private boolean finished;

    NGFullScreenVideoAd(AdPlacement placement) {
        mediationManager = new NGMediationManager(this::dismiss);
    }

    public NGMediationManager getMediationManager() {
        return mediationManager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (mediationManager.isDestroyed() || overlay != null) {
            return;
        }
        overlay = PlaceholderViews.showFullScreen(activity, "Interstitial ad",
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
