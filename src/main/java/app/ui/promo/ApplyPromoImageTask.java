package app.ui.promo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import news.media.PromoInfo;

/**
 * Decodes a promo's downloaded image off the main thread, keeps the bitmap in the holder's slot
 * (clearViews recycles it) and shows it on the main thread.
 */
public final class ApplyPromoImageTask implements Runnable {
    public final NewsPromoHolder owner;
    public final PromoInfo promoInfo;
    public final boolean visible;
    public final ImageView target;

    public ApplyPromoImageTask(NewsPromoHolder owner, PromoInfo promoInfo, boolean visible, ImageView target) {
        this.owner = owner;
        this.promoInfo = promoInfo;
        this.visible = visible;
        this.target = target;
    }

    @Override
    public void run() {
        byte[] data = promoInfo.imageData;
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        owner.bitmapHolder[0] = bitmap;
        new Handler(Looper.getMainLooper()).post(() -> owner.showBitmap(target, bitmap));
    }
}
