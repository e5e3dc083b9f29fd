package news;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch, so nothing behind a shown news scene gets it. */
public class TouchBlocker implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
