/*
 * Kotlin one-argument callback whose behaviour is chosen by kind. Only kind 0 does work: it turns
 * a delivered bitmap into the offline banner's view, or reports a failure when the bitmap is null.
 * Every path returns Unit.
 */
package ads.offline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model3.ResultCode;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;
import com.ixtenix.inventory.renderer.common.RendererTarget;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class CallbackDispatcher implements Function1<Object, Object> {
    public final int kind;
    public final Object target;
    public final Object activity;

    public CallbackDispatcher(int kind, Object target, Object activity) {
        this.kind = kind;
        this.target = target;
        this.activity = activity;
    }

    /** The offline banner's form: the bitmap callback (kind 0) of the ad and its activity. */
    public CallbackDispatcher(Object target, Object activity) {
        this(0, target, activity);
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Bitmap bitmap = (Bitmap) obj;
                OfflineBannerAd ad = (OfflineBannerAd) this.target;
                ad.getClass();
                // A null bitmap reports code 9 and leaves bannerView untouched, so notifyLoaded is
                // not called.
                if (bitmap == null) {
                    ad.reportFailure(new ResultCode(9, "Provided offline Banner Bitmap is null"));
                } else {
                    Context context = (Activity) this.activity;
                    ad.bannerView = new ImageView(context);
                    ad.bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    float density = context.getResources().getDisplayMetrics().density;
                    // Sizes the banner to 320 by 50 density-independent units converted to pixels.
                    // For example, density 2.0 gives 640 by 100 pixels, truncated to int.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (320.0f * density), (int) (density * 50.0f));
                    ad.bannerView.setLayoutParams(layoutParams);
                    // Taps go through ClickHandler's banner kind to ad.handleClick.
                    ad.bannerView.setOnClickListener(new ClickHandler(ClickHandler.Kind.CLICK_BANNER, ad));
                    ad.bannerView.setImageBitmap(bitmap);
                    ad.bannerView.invalidate();
                    ad.bannerView = ad.bannerView;
                    // Loaded is signalled only after the view has its bitmap and layout.
                    ad.notifyLoaded();
                }
                return Unit.INSTANCE;
            }
            default: {
                // The other kinds were the renderer's countdown and a coroutine mutex's unlock,
                // which their own classes run.
                return Unit.INSTANCE;
            }
        }
    }
}
