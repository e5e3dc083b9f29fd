/*
 * Each load only posts a task to the main looper, so the listener never runs inside the load call
 * itself. The check reads NGAdSdk.isStarted when that task runs, so a start that has succeeded by
 * then is enough. In this stub, a splash reports load and then render success back to back, and
 * its timeoutMillis is never read.
 */
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.AdPlacement;

/**
 * Stand-in for the channel ad SDK's ad loader. Each load answers on the main looper: an error when
 * the SDK has not started or the placement has no code id, else one placeholder ad (videos are
 * reported loaded, then cached).
 */
public class NGAdBase {

    public interface SplashAdListener {
        void onSplashLoadSuccess(NGSplashAd ad);

        void onSplashRenderSuccess(NGSplashAd ad);

        void onSplashLoadFail(NGAdError error);

        void onSplashRenderFail(NGSplashAd ad, NGAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int errorCode, String message);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int errorCode, String message);

        void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad);

        void onFullScreenVideoCached(NGFullScreenVideoAd ad);
    }

    public interface ExpressAdListener {
        void onError(int errorCode, String message);

        void onExpressAdLoad(List<NGExpressAd> ads);
    }

    static final int ERROR_NOT_STARTED = 4002;
    static final int ERROR_NO_CODE_ID = 4003;

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());

    public NGAdBase(Activity activity) {
        this.activity = activity;
    }

    private NGAdError check(AdPlacement placement) {
        if (!NGAdSdk.isStarted()) {
            return new NGAdError(ERROR_NOT_STARTED, "sdk not started");
        }
        if (placement == null || TextUtils.isEmpty(placement.getCodeId())) {
            return new NGAdError(ERROR_NO_CODE_ID, "code id missing");
        }
        return null;
    }

    public void loadSplashAd(AdPlacement placement, SplashAdListener listener, int timeoutMillis) {
        main.post(() -> {
            NGAdError error = check(placement);
            if (error != null) {
                listener.onSplashLoadFail(error);
                return;
            }
            NGSplashAd ad = new NGSplashAd(activity, placement);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        main.post(() -> {
            NGAdError error = check(placement);
            if (error != null) {
                listener.onError(error.getCode(), error.getMessage());
                return;
            }
            NGRewardVideoAd ad = new NGRewardVideoAd(placement);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdPlacement placement, FullScreenVideoAdListener listener) {
        main.post(() -> {
            NGAdError error = check(placement);
            if (error != null) {
                listener.onError(error.getCode(), error.getMessage());
                return;
            }
            NGFullScreenVideoAd ad = new NGFullScreenVideoAd(placement);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadBannerExpressAd(AdPlacement placement, ExpressAdListener listener) {
        main.post(() -> {
            NGAdError error = check(placement);
            if (error != null) {
                listener.onError(error.getCode(), error.getMessage());
                return;
            }
            listener.onExpressAdLoad(Collections.singletonList(new NGExpressAd(activity, placement)));
        });
    }
}
