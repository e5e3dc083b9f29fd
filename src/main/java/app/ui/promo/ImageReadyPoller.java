/*
 * Polls a PromoInfo every 500 ms on the given handler until it reports ready, then hands the
 * target view, the info and the visible flag to NewsPromoHolder.applyPromoImage.
 */
package app.ui.promo;

import android.os.Handler;
import android.widget.ImageView;

import news.media.PromoInfo;

public final class ImageReadyPoller implements Runnable {
    public final NewsPromoHolder owner;
    public final PromoInfo promoInfo;
    public final Handler handler;
    public final ImageView target;
    public final boolean visible;

    public ImageReadyPoller(NewsPromoHolder owner, PromoInfo promoInfo, Handler handler, ImageView target, boolean visible) {
        this.owner = owner;
        this.promoInfo = promoInfo;
        this.handler = handler;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // Reposts itself with no limit on attempts, so polling continues until isReady returns
        // true or the handler drops this callback.
        if (!this.promoInfo.isReady()) {
            this.handler.postDelayed(this, 500L);
        } else {
            this.owner.applyPromoImage(this.target, this.promoInfo, this.visible);
        }
    }
}
