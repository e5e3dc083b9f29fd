/*
 * Dialog key listener that consumes search key events whose repeat count is zero and lets every
 * other key event through.
 */
package news;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class MenuKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int key, KeyEvent event) {
        if ((key == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0)) {
            return true;
        }
        return false;
    }

}
