/*
 * Forwards every touch on a view to the promo holder's gesture detector and returns true,
 * consuming the event so taps are recognised there.
 */
package app.ui.promo;

import android.view.MotionEvent;
import android.view.View;

public final class PromoTouchListener implements View.OnTouchListener {

    public final NewsPromoHolder promoView;

    public PromoTouchListener(NewsPromoHolder promoView) {
        this.promoView = promoView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.promoView.gestureDetector.onTouchEvent(event);
        return true;
    }
}
