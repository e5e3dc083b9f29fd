package cn.sirius.nga.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.sirius.nga.config.AdPlacement;

/**
 * Stand-in for the channel ad SDK's splash ad: a placeholder view that reports show when it is
 * attached to a window, click when tapped, and close (type 1, played out) after its play time.
 */
public class NGSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(NGSplashAd ad);

        void onSplashAdClick(NGSplashAd ad);

        void onSplashAdClose(NGSplashAd ad, int closeType);
    }

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private boolean closed;

    NGSplashAd(Activity activity, AdPlacement placement) {
        view = PlaceholderViews.creative(activity, "Splash ad", Color.rgb(0x7c, 0x2d, 0x12));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onSplashAdShow(NGSplashAd.this);
                }
                main.postDelayed(() -> close(1), PlaceholderViews.PLAY_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }
}
