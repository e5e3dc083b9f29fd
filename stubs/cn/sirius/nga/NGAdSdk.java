package cn.sirius.nga;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.config.NGAdConfig;

/**
 * Stand-in for the channel ad SDK's entry point (plain placeholder ads, no network). init needs an
 * app id; start needs init; the ad manager hands out loaders that serve placeholder ads. Callbacks
 * arrive on the main looper, as the SDK's do.
 */
public final class NGAdSdk {

    public interface Callback {
        void success();

        void fail(int errorCode, String errorMsg);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static NGAdConfig config;
    private static boolean started;
    private static final NGAdManager AD_MANAGER = new NGAdManager();

    private NGAdSdk() {
    }

    public static void init(Context context, NGAdConfig adConfig, Callback callback) {
        MAIN.post(() -> {
            if (adConfig == null || TextUtils.isEmpty(adConfig.getAppId())) {
                callback.fail(4001, "app id missing");
                return;
            }
            config = adConfig;
            callback.success();
        });
    }

    public static void start(Callback callback) {
        MAIN.post(() -> {
            if (config == null) {
                callback.fail(4002, "sdk not initialized");
                return;
            }
            started = true;
            callback.success();
        });
    }

    public static boolean isStarted() {
        return started;
    }

    public static NGAdManager getAdManager() {
        return AD_MANAGER;
    }

    static Handler mainHandler() {
        return MAIN;
    }
}
