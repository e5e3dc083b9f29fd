/*
 * Touch listener that, on each press or release, gives the view focus when it lacks it and sets
 * the owner's pendingNavigation flag.
 */
package ad.mraid;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFocusListener implements View.OnTouchListener
{
    public final MraidWebViewClient owner;


    public TouchFocusListener(MraidWebViewClient owner) {
        this.owner = owner;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            if (!view.hasFocus()) {
                view.requestFocus();
            }
            owner.pendingNavigation.set(true);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it itself.
        return false;
    }
}
