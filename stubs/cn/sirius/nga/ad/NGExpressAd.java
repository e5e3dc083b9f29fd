package cn.sirius.nga.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.dislike.NGAdDislike;

/**
 * Stand-in for the channel ad SDK's express (banner) ad: a placeholder view that reports show when
 * it is attached to a window and click when tapped; a long press opens the "dislike" choice, which
 * selects the first option.
 */
public class NGExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private static final int TYPE_BANNER = 1;

    private View view;
    private ExpressAdInteractionListener listener;
    private NGAdDislike.DislikeInteractionCallback dislikeCallback;

    NGExpressAd(Activity activity, AdPlacement placement) {
        view = PlaceholderViews.creative(activity, "Banner ad", Color.rgb(0x16, 0x65, 0x34));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, TYPE_BANNER);
            }
        });
        view.setOnLongClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "dislike", false);
            }
            return true;
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, TYPE_BANNER);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, NGAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        PlaceholderViews.remove(view);
        view = null;
    }
}
